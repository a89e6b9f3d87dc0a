/*
 * Binds a Camera2, its surfaces and a callback so a later single-argument event can be forwarded
 * to a static Camera2 handler. Kind 0 treats the argument as a Result for onSurfacesReady; every
 * other kind treats it as an opened CameraDevice for onDeviceOpened.
 */
package com.renratro.diag.engine.camera;

public final class CameraDeviceRouter implements com.renratro.diag.engine.util.Action1 {
    public final Camera2 camera;
    public final Camera2Surfaces surfaces;
    public final com.renratro.diag.engine.util.Action1 callback;
    public final int kind;

    public CameraDeviceRouter(Camera2 camera2, Camera2Surfaces cameraSurfaces, com.renratro.diag.engine.util.Action1 action1, int k) {
        this.kind = k;
        this.camera = camera2;
        this.surfaces = cameraSurfaces;
        this.callback = action1;
    }

    @Override
    public final void execute(Object o) {
        // The argument is cast to the type its branch expects, so a mismatch throws
        // ClassCastException before the handler runs.
        switch (this.kind) {
            case 0:
                Camera2.onSurfacesReady(this.camera, this.surfaces, this.callback, (com.renratro.diag.engine.util.Result) o);
                break;
            default:
                Camera2.onDeviceOpened(this.camera, this.surfaces, this.callback, (android.hardware.camera2.CameraDevice) o);
                break;
        }
    }
}
