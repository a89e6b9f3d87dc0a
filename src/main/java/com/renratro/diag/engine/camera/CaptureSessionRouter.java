/*
 * Forwards capture-session events for one Camera2 and its surfaces to static Camera2 handlers.
 * Kind 0 passes the argument on as a Result to onSessionResult, and every other kind casts it to a
 * configured CameraCaptureSession for onSessionConfigured; unlike the other routers it carries no
 * callback.
 */
package com.renratro.diag.engine.camera;

public final class CaptureSessionRouter implements com.renratro.diag.engine.util.Action1 {
    public final Camera2 camera;
    public final Camera2Surfaces surfaces;
    public final int kind;

    public CaptureSessionRouter(Camera2 camera2, Camera2Surfaces cameraSurfaces, int k) {
        this.kind = k;
        this.camera = camera2;
        this.surfaces = cameraSurfaces;
    }

    @Override
    public final void execute(Object o) {
        switch (this.kind) {
            case 0:
                Camera2.onSessionResult(this.camera, this.surfaces, (com.renratro.diag.engine.util.Result) o);
                return;
            default:
                Camera2.onSessionConfigured(this.camera, this.surfaces, (android.hardware.camera2.CameraCaptureSession) o);
                return;
        }
    }
}
