/*
 * Chooses preview and still-capture sizes from a camera's stream configuration and wraps the
 * resulting surfaces. For raw capture, the preview size fits the sensor's aspect ratio on the
 * display. Otherwise CameraSize picks it against the display size. The picture size is then chosen
 * relative to that preview from the sizes the capture format supports. A one-image ImageReader at
 * that size supplies the capture surface, and the preview surface wraps the given texture.
 */
package com.renratro.diag.engine.camera;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.util.SizeF;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.DisplayUtil;
import com.renratro.diag.engine.util.ListUtil;
import com.renratro.diag.engine.util.Size;

import java.util.Arrays;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class PhotoCamera2Surfaces implements Camera2Surfaces {
    @NonNull
    private final Surface captureSurface;
    @NonNull
    private final Surface previewSurface;
    @NonNull
    private final Size previewSize;
    @NonNull
    private final ImageReader reader;


    public PhotoCamera2Surfaces(@NonNull final Surface captureSurface,
                                @NonNull final Surface previewSurface,
                                @NonNull final Size previewSize,
                                @NonNull final ImageReader reader) {
        this.captureSurface = captureSurface;
        this.previewSurface = previewSurface;
        this.previewSize = previewSize;
        this.reader = reader;
    }

    static public PhotoCamera2Surfaces create(@NonNull final StreamConfigurationMap map,
                                              @NonNull final SurfaceTexture surfaceTexture,
                                              @NonNull final CameraSize cameraSize,
                                              @NonNull final Display display,
                                              @NonNull final CaptureFormat captureFormat,
                                              @NonNull final SizeF sensorSize,
                                              @NonNull final OrientationHelper2 orientationHelper) {
        // The capture format's image format sets which still sizes are offered and what format the
        // reader produces.
        final int piFormat = captureFormat.toImageFormat();
        // Preview candidates are the sizes the camera can stream to a SurfaceTexture.
        final android.util.Size[] surfaceSizes = map.getOutputSizes(SurfaceTexture.class);
        final android.util.Size[] imageSizes = map.getOutputSizes(piFormat);
        final Size previewSize;
        if (captureFormat == CaptureFormat.raw) {
            // A 6.4 x 4.8 mm sensor gives a ratio of about 1.333.
            final float ar = sensorSize.getWidth() / sensorSize.getHeight();
            final List<Size> sizes = ListUtil.map(
                    Arrays.asList(surfaceSizes),
                    new CameraFunctionMapper(2));
            previewSize = new CameraSizeAspectRatioFitOnDisplay(
                    display, orientationHelper).select(sizes, ar);
        } else {
            previewSize = cameraSize.getBestPreviewSize(
                    DisplayUtil.getDisplaySize(display), ListUtil.map(
                            Arrays.asList(surfaceSizes),
                            new CameraFunctionMapper(2))
            );
        }
        final Size photoSize = cameraSize.getBestPictureSize(previewSize, ListUtil.map(
                Arrays.asList(imageSizes),
                new CameraFunctionMapper(2))
        );
        // Reader that receives the captured still image.
        final ImageReader reader = ImageReader.newInstance(photoSize.width, photoSize.height, piFormat, 1);
        final Surface surface = reader.getSurface();
        final Surface previewSurface = new Surface(surfaceTexture);
        return new PhotoCamera2Surfaces(surface, previewSurface, previewSize, reader);
    }

    @Override
    @NonNull
    public Surface getCaptureSurface() {
        return captureSurface;
    }

    @Override
    @NonNull
    public Size getPreviewSize() {
        return previewSize;
    }

    @Override
    @NonNull
    public Surface getPreviewSurface() {
        return previewSurface;
    }

    /**
     * Returned so the owner can close the reader when the camera closes.
     */
    @NonNull
    public ImageReader getReader() {
        return reader;
    }
}
