/*
 * Maps one input to a result, with the kind picking the mapping: 0 builds a capture session for
 * the owning Camera2 from a Surface, and any other kind asks a CameraConfig2.Factory owner to
 * create a config from a String; compose chains through Functions.compose.
 */
package com.renratro.diag.engine.camera;

import com.renratro.diag.engine.util.Functions;

public final class SurfaceFunction implements com.renratro.diag.engine.util.Function {
    public final Object owner;
    public final int kind;

    public SurfaceFunction(Object obj, int k) {
        this.kind = k;
        this.owner = obj;
    }

    @Override
    public final java.lang.Object apply(java.lang.Object o) {
        switch (this.kind) {
            case 0:
                return Camera2.createCaptureSession((Camera2) this.owner, (android.view.Surface) o);
            default:
                return ((CameraConfig2.Factory) this.owner).create((String) o);
        }
    }

    @Override
    public final com.renratro.diag.engine.util.Function compose(com.renratro.diag.engine.util.Function function) {
        return Functions.compose(this, function);
    }
}
