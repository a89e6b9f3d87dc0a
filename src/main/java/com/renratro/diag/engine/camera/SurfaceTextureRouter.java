/*
 * Waits for a SurfaceTexture and then opens a camera on it, with the kind choosing the camera
 * class and what extra holds. Kind 0 gives a Camera2 its CameraManager and callback, 1 gives
 * PhotoCamera1 the Display, and any other kind gives VideoCamera1 the Display for its feed.
 */
package com.renratro.diag.engine.camera;

public final class SurfaceTextureRouter implements com.renratro.diag.engine.util.Action1 {
    public final com.renratro.diag.engine.util.Action1 callback;
    public final Object target;
    public final Object extra;
    public final int kind;

    public SurfaceTextureRouter(Object o, Object o2, com.renratro.diag.engine.util.Action1 action1, int k) {
        this.kind = k;
        this.target = o;
        this.extra = o2;
        this.callback = action1;
    }

    @Override
    public final void execute(Object o) {
        switch (this.kind) {
            case 0:
                // Kind 0 requires the callback to be a CameraActionRouter, since
                // Camera2.openCamera takes that type; any other Action1 throws ClassCastException
                // here.
                Camera2.openCamera((Camera2) this.target, (android.hardware.camera2.CameraManager) this.extra, (CameraActionRouter) this.callback, (android.graphics.SurfaceTexture) o);
                return;
            case 1:
                PhotoCamera1.openCameraOnTexture((PhotoCamera1) this.target, (android.view.Display) this.extra, this.callback, (android.graphics.SurfaceTexture) o);
                return;
            default:
                VideoCamera1.openCameraForFeed((VideoCamera1) this.target, (android.view.Display) this.extra, this.callback, (android.graphics.SurfaceTexture) o);
                return;
        }
    }
}
