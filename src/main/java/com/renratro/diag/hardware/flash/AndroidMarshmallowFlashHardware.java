/*
 * Drives the flash through CameraManager torch mode on API 23 and later. on() posts a delayed
 * turnFlashOff for the configured interval, takes the first id from getCameraIdList, stores it in
 * cameraId and enables the torch. turnFlashOff, reached by that timer or by off(), removes the
 * pending call and disables torch mode on the stored id.
 */
package com.renratro.diag.hardware.flash;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.statistic.DiagLogger;

@Deprecated
public class AndroidMarshmallowFlashHardware implements FlashHardware {
    @NonNull
    private final CameraManager cameraManager;
    private final Interval interval;
    /**
     * Stays null until on() reaches getCameraIdList, so off() before any on() returns the "Camera
     * not found" failure.
     */
    private String cameraId = null;
    private final Handler mHandler = new Handler();
    private final Runnable turnOffFlashRunnable = this::turnFlashOff;

    public AndroidMarshmallowFlashHardware(@NonNull CameraManager cameraManager, @NonNull Interval interval) {
        this.cameraManager = cameraManager;
        this.interval = interval;
    }

    @RequiresApi(api = 23)
    public Result<Boolean> turnFlashOff() {
        // Cancels the auto-off so that a manual off() does not trigger a second call later.
        mHandler.removeCallbacks(turnOffFlashRunnable);
        if (cameraId != null) {
            try {
                cameraManager.setTorchMode(cameraId, false);
                return Result.success(true);
            } catch (CameraAccessException | IllegalArgumentException ex) {
                DiagLogger.throwable(ex);
                return Result.failure(ex);
            }
        }
        return Result.failure("Camera not found");
    }

    @RequiresApi(api = 23)
    @Override
    public Result<Boolean> off() {
        return turnFlashOff();
    }

    @RequiresApi(api = 23)
    @Override
    public Result<Boolean> on() {
        // Posted first, so the auto-off stays queued even when enabling the torch fails.
        mHandler.postDelayed(turnOffFlashRunnable, interval.milliseconds());
        try {
            cameraId = cameraManager.getCameraIdList()[0];
            cameraManager.setTorchMode(cameraId, true);
            return Result.success(true);
        } catch (CameraAccessException | IllegalArgumentException ex) {
            DiagLogger.throwable(ex);
            return Result.failure(ex);
        }
    }

    @Override
    public boolean exists() {
        return true;
    }
}
