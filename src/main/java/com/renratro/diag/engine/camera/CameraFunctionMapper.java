/*
 * Converts one camera object into another, with the kind picking the conversion: 0 turns a camera2
 * CameraDevice into Camera2.describeDevice's result, 1 a Camera.Size and any other kind an
 * android.util.Size, both into the engine's Size through Size.fromCameraSize. VideoCamera2Surfaces
 * uses kind 2 with ListUtil.map to turn stream output sizes into Size values.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Functions;

public final class CameraFunctionMapper implements com.renratro.diag.engine.util.Function {
    public final int kind;

    public CameraFunctionMapper(int k) {
        this.kind = k;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object o) {
        switch (this.kind) {
            case 0:
                android.hardware.camera2.CameraDevice cameraDevice = (android.hardware.camera2.CameraDevice) o;
                return Camera2.describeDevice(cameraDevice);
            case 1:
                android.hardware.Camera.Size size = (android.hardware.Camera.Size) o;
                return com.renratro.diag.engine.util.Size.fromCameraSize(size);
            default:
                android.util.Size size2 = (android.util.Size) o;
                return com.renratro.diag.engine.util.Size.fromCameraSize(size2);
        }
    }

    /**
     * Passes itself as the first function to Functions.compose, so chaining order is whatever that
     * helper defines.
     */
    @Override
    public final com.renratro.diag.engine.util.Function compose(com.renratro.diag.engine.util.Function function) {
        return Functions.compose(this, function);
    }
}
