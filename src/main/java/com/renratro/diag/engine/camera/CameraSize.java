/*
 * Contract for choosing one size from a list of candidates, given a default size, separately for
 * still pictures, preview and preview during video.
 */
package com.renratro.diag.engine.camera;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Size;

import java.util.List;

public interface CameraSize {
        @NonNull
        Size getBestPictureSize(@NonNull Size defaultSize, @NonNull List<Size> sizeList);

        @NonNull
        Size getBestPreviewSize(@NonNull Size defaultSize, @NonNull List<Size> sizeList);

        @NonNull
        Size getBestPreviewSizeForVideo(@NonNull Size defaultSize, @NonNull List<Size> sizeList);
    }
