/*
 * Switches the torch of one camera2 id through CameraManager.setTorchMode and turns each call into
 * a Result: either success(true), or a failure whose text is the exception message or a fallback
 * naming the direction.
 */
package com.renratro.diag.hardware.flash;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.statistic.DiagLogger;

@RequiresApi(api = 23)
class MarshmallowTorch implements Torch {
    private final CameraManager cameraManager;
    private final String cameraId;

    public MarshmallowTorch(@NonNull CameraManager cameraManager, @NonNull String cameraId) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
    }

    @NonNull
    private static Result<Boolean> failure(@NonNull Exception exception, boolean on) {
        String defaultMessage = on ? "Cannot turn the flash on" : "Cannot turn the flash off";
        String exceptionMessage = exception.getMessage();
        return Result.failure(exceptionMessage == null ? defaultMessage : exceptionMessage);
    }

    private Result<Boolean> setTorchMode(boolean on) {
        try {
            cameraManager.setTorchMode(cameraId, on);
            return Result.success(true);
        } catch (CameraAccessException | IllegalArgumentException ex) {
            DiagLogger.throwable(ex);
            return failure(ex, on);
        }
    }

    @Override
    public Result<Boolean> turnOff() {
        return setTorchMode(false);
    }

    @Override
    public Result<Boolean> turnOn() {
        return setTorchMode(true);
    }
}
