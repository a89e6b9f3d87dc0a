/*
 * Opens a legacy camera by id and wraps the outcome in a Result, turning a RuntimeException from
 * Camera.open into a failure.
 */
package com.renratro.diag.hardware.flash;

import android.hardware.Camera;

import com.renratro.diag.engine.util.Result;

final class AndroidCameraFactory {
    public AndroidCameraFactory() {
    }

    public static Result<Camera> createCamera(int cameraId) {
        try {
            return Result.success(Camera.open(cameraId));
        } catch (RuntimeException ex) {
            return Result.failure(ex);
        }
    }
}
