/*
 * Binds a CameraConfig2 as the controller, so the base class's angle calculations read its facing
 * and orientation.
 */
package com.renratro.diag.engine.camera;

class OrientationHelper2 extends OrientationHelper {
    private final CameraConfig2 cameraConfig;

    public OrientationHelper2(CameraConfig2 cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    @Override
    public CameraController getCameraController() {
        return this.cameraConfig;
    }
}
