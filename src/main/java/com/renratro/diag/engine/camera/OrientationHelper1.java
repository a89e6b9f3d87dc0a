/*
 * Exposes a CameraConfig1 as the controller and adds a preview angle for the legacy camera path.
 */
package com.renratro.diag.engine.camera;

import android.view.Display;

class OrientationHelper1 extends OrientationHelper {
    private final CameraConfig1 cameraConfig;

    public OrientationHelper1(CameraConfig1 cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    @Override
    public CameraController getCameraController() {
        return this.cameraConfig;
    }

    public int getPreviewAngle(Display display) {
        int angle;
        if (cameraConfig.isFrontFacing()) {
            // For a front camera with orientation 270 and display 90, this is 360 - (360 % 360) =
            // 360, which clampAngle turns into 0.
            angle = 360 - ((cameraConfig.getOrientation() + displayAngle(display)) % 360);
        } else {
            // For a back camera with orientation 90 and display 90, this gives 0.
            angle = cameraConfig.getOrientation() - displayAngle(display);
        }
        return clampAngle(angle);
    }
}
