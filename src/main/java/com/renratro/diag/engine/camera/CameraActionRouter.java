/*
 * Adapts three kinds of callback to the single Action1 interface: the kind chosen at construction
 * decides which static Camera2 or Camera2Snapshot method gets the stored value, the stored
 * callback and the incoming argument. The two-argument constructor always selects kind 1, which
 * pairs a stored Result with a RuntimeException delivered later.
 */
package com.renratro.diag.engine.camera;

public final class CameraActionRouter implements com.renratro.diag.engine.util.Action1 {
    public final Object value;
    public final com.renratro.diag.engine.util.Action1 callback;
    public final int kind;

    public CameraActionRouter(Object o, com.renratro.diag.engine.util.Action1 action1, int k) {
        this.kind = k;
        this.value = o;
        this.callback = action1;
    }

    public CameraActionRouter(com.renratro.diag.engine.util.Action1 action1, com.renratro.diag.engine.util.Result result) {
        this.kind = 1;
        this.callback = action1;
        this.value = result;
    }

    @Override
    public final void execute(Object o) {
        // Any kind other than 0 or 1 falls to Camera2Snapshot.finish; each branch casts to the
        // types it expects, so a value built for another kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                Camera2.deliverResult((Camera2) this.value, this.callback, (com.renratro.diag.engine.util.Result) o);
                return;
            case 1:
                Camera2.deliverFailure(this.callback, (com.renratro.diag.engine.util.Result) this.value, (RuntimeException) o);
                return;
            default:
                Camera2Snapshot.finish((Camera2Snapshot) this.value, this.callback, (com.renratro.diag.engine.util.Result) o);
                return;
        }
    }
}
