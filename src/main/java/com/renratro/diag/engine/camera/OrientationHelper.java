/*
 * Derives rotation angles from the camera's sensor orientation and the display rotation,
 * normalized to 0..359. Subclasses supply the CameraController the angles are read from.
 */
package com.renratro.diag.engine.camera;

import android.view.Display;
import android.view.Surface;

abstract class OrientationHelper {
    /**
     * A front camera adds the display angle and a back camera subtracts it, and the sum is then
     * normalized.
     */
    public int getVideoPlaybackAngle(Display display) {
        int angle;
        if (getCameraController().isFrontFacing()) {
            angle = getCameraController().getOrientation() + displayAngle(display);
        } else {
            angle = getCameraController().getOrientation() - displayAngle(display);
        }
        return clampAngle(angle);
    }

    public abstract CameraController getCameraController();

    public static int clampAngle(int angle) {
        // The extra +360 handles negative input. -90 gives (-90 + 360) % 360 = 270, and 450 gives
        // 90.
        return (angle % 360 + 360) % 360;
    }

    public static int displayAngle(Display display) {
        int rotationOffset = 0;
        // A rotation value outside the four Surface constants leaves the offset at 0.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                rotationOffset = 0;
                break;
            case Surface.ROTATION_90:
                rotationOffset = 90;
                break;
            case Surface.ROTATION_180:
                rotationOffset = 180;
                break;
            case Surface.ROTATION_270:
                rotationOffset = 270;
                break;
        }
        return rotationOffset;
    }
}
