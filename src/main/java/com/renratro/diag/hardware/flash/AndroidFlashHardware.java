/*
 * Drives the flash through the legacy Camera API as a timed torch. on() opens the default camera,
 * sets torch mode with a preview on a throwaway SurfaceTexture, and posts a delayed turnFlashOff
 * for the configured interval. turnFlashOff, reached by that timer or by off(), cancels the
 * pending call, stops the preview and releases the camera held in mCamera.
 */
package com.renratro.diag.hardware.flash;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.renratro.diag.engine.util.Result;
import com.renratro.diag.execution.Interval;
import com.renratro.diag.statistic.DiagLogger;

@Deprecated
public class AndroidFlashHardware implements FlashHardware {
    /**
     * Held in a field so the same instance is posted and later removed from the handler.
     */
    private final Runnable turnOffFlashRunnable = this::turnFlashOff;

    @NonNull
    private final Interval interval;
    private Camera mCamera;
    private final Handler mHandler = new Handler();

    public AndroidFlashHardware(@NonNull Interval interval) {
        this.interval = interval;
    }

    public Result<Boolean> turnFlashOff() {
        mHandler.removeCallbacks(turnOffFlashRunnable);
        if (mCamera != null) {
            try {
                mCamera.getParameters().setFlashMode("off");
                mCamera.stopPreview();
                mCamera.release();
                return Result.success(true);
            } catch (Exception e) {
                DiagLogger.throwable(e);
                return Result.failure(e);
            }
        }
        return Result.failure("Camera object is null");
    }

    @Override
    public Result<Boolean> off() {
        return turnFlashOff();
    }

    @Override
    public Result<Boolean> on() {
        // The timer is posted before the camera is opened, so it stays queued even if the open
        // below fails.
        mHandler.postDelayed(turnOffFlashRunnable, interval.milliseconds());
        try {
            this.mCamera = Camera.open();
            Camera.Parameters cameraParameters = mCamera.getParameters();
            cameraParameters.setFlashMode("torch");
            // startPreview needs a preview target, so a throwaway texture is attached.
            SurfaceTexture dummyTexture = new SurfaceTexture(1);
            mCamera.setPreviewTexture(dummyTexture);
            mCamera.setParameters(cameraParameters);
            mCamera.startPreview();
            return Result.success(true);
        } catch (Exception e) {
            DiagLogger.throwable(e);
            return Result.failure(e);
        }
    }

    @Override
    public boolean exists() {
        return true;
    }
}
