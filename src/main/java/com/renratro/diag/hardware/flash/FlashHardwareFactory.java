/*
 * Chooses the older FlashHardware implementation by platform level, with every choice sharing one
 * auto-off interval.
 */
package com.renratro.diag.hardware.flash;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.renratro.diag.execution.Interval;

public abstract class FlashHardwareFactory {
    public static FlashHardware createFlashHardwareSeconds(Context context, long seconds) {
        return createFlashHardware(context, Interval.seconds(seconds));
    }

    public static FlashHardware createFlashHardware(Context context, Interval interval) {
        // On API 23 and later, a missing CameraManager goes straight to NoFlashHardware. The
        // legacy path is tried only below API 23, and only when at least one camera exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager != null) {
                return new AndroidMarshmallowFlashHardware(cameraManager, interval);
            }
        } else if (Camera.getNumberOfCameras() > 0) {
            return new AndroidFlashHardware(interval);
        }
        return new NoFlashHardware();
    }
}
