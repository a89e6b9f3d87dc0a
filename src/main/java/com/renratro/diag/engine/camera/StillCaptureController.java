package com.renratro.diag.engine.camera;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;

/**
 * A capture controller that yields a single frame as a bitmap rather than a stream.
 */
public interface StillCaptureController extends MediaCaptureController {
    /**
     * Triggers capture operation and return the result (bitmap) into the listener
     * @param listener result handler
     */
    void snapshot(@NonNull Action1<Result<Bitmap>> listener);
}
