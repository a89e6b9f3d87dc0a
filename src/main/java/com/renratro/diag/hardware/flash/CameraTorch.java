/*
 * Controls the torch of one legacy camera id, opening the Camera lazily through
 * AndroidCameraFactory and keeping it in a field between calls. turnOn sets torch mode and starts
 * a preview on a throwaway texture. turnOff stops the preview and releases the camera, so the next
 * call opens it again. Failures become Result failures carrying the exception message or a fixed
 * fallback text.
 */
package com.renratro.diag.hardware.flash;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.statistic.DiagLogger;

class CameraTorch implements Torch {
    private final int cameraId;

    @Nullable
    private Camera camera;

    public CameraTorch(int cameraId) {
        this.cameraId = cameraId;
    }

    @NonNull
    private static Result<Boolean> failure(@NonNull Exception exception, @NonNull String defaultError) {
        String exceptionText = exception.getMessage();
        return Result.failure(exceptionText == null ? defaultError : exceptionText);
    }

    @Nullable
    private Camera getCamera() {
        if (camera == null) {
            // A failed open leaves the field null, so the next call tries to open the camera
            // again.
            camera = AndroidCameraFactory.createCamera(cameraId).getOrDefault(null);
        }
        return camera;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public Result<Boolean> turnOff() {
        Camera camera = getCamera();
        if (camera == null) {
            return Result.failure("Cannot initialize camera");
        }
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode("off");
            camera.stopPreview();
            // Clears the field so the next getCamera opens a fresh Camera instead of reusing a
            // released one.
            releaseCamera();
            return Result.success(true);
        } catch (Exception e) {
            DiagLogger.throwable(e);
            return failure(e, "Cannot turn off flash");
        }
    }

    @Override
    public Result<Boolean> turnOn() {
        Camera camera = getCamera();
        if (camera == null) {
            return Result.failure("Cannot initialize camera");
        }
        try {
            Camera.Parameters cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode("torch");
            SurfaceTexture dummyTexture = new SurfaceTexture(1);
            camera.setPreviewTexture(dummyTexture);
            camera.setParameters(cameraParameters);
            camera.startPreview();
            return Result.success(true);
        } catch (Exception e) {
            DiagLogger.throwable(e);
            return failure(e, "Cannot turn on flash");
        }
    }
}
