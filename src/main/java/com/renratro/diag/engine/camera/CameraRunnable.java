/*
 * Wraps one deferred camera step as a Runnable that holds two untyped arguments, which the kind
 * interprets when run. Kind 0 applies a Matrix to a Camera2, 1 and 2 feed a CaptureResult or a
 * final Result to a Camera2Snapshot callback, 3 has PhotoCamera1 take a picture after focusing
 * with the stored action, 4 reports a recording failure to VideoCamera1 and any other value
 * reports one to VideoCamera2.
 */
package com.renratro.diag.engine.camera;

public final class CameraRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public CameraRunnable(int k, Object obj, Object obj2) {
        this.kind = k;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        // The constructor never checks that first and second match the kind, so a mismatch shows
        // up only here as a ClassCastException.
        switch (this.kind) {
            case 0:
                Camera2.applyTransform((Camera2) this.first, (android.graphics.Matrix) this.second);
                return;
            case 1:
                Camera2Snapshot.SnapshotCallback.onResult((Camera2Snapshot.SnapshotCallback) this.first, (android.hardware.camera2.CaptureResult) this.second);
                return;
            case 2:
                Camera2Snapshot.SnapshotCallback.onComplete((Camera2Snapshot.SnapshotCallback) this.first, (com.renratro.diag.engine.util.Result) this.second);
                return;
            case 3:
                PhotoCamera1.takePictureAfterFocus((PhotoCamera1) this.first, (com.renratro.diag.engine.util.Action1) this.second);
                return;
            case 4:
                VideoCamera1.dispatchRecordingFailed((VideoCamera1) this.first, (StreamCaptureController.CaptureFailure) this.second);
                return;
            default:
                VideoCamera2.dispatchRecordingFailed((VideoCamera2) this.first, (StreamCaptureController.CaptureFailure) this.second);
                return;
        }
    }
}
