package com.renratro.diag.engine.camera;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.io.File;

public interface StreamCaptureController extends MediaCaptureController {

    /**
     * Callbacks for one recording session; a session ends with either a finished or a failure
     * call.
     */
    interface StreamCaptureListener {
        /**
         * Called on the UI thread when the camera successfully entered the recording state.
         */
        @UiThread
        void onRecordingStarted(@NonNull File file);

        /**
         * Called on the UI thread when the camera exits the recording state successfully.
         */
        @UiThread
        void onRecordingFinished(@NonNull File file);

        /**
         * Unlike the other callbacks, this one carries no thread annotation here; both camera
         * implementations post it to the main looper.
         */
        void onRecordingFailure(@NonNull CaptureFailure captureFailure);
    }

    enum CaptureFailure {
        cannotPrepareInvalidConfiguration,
        cannotStartCaptureInternalError,
        cannotStartCaptureDeviceBusy,
        cannotStartCaptureUnknownReason,
        stoppedWithNoCapture,
        cannotFinalizeFile,
    }

    /**
     * The listener is kept until the next startCapture call and receives all events of this
     * capture.
     */
    void startCapture(@NonNull File clientDestinationFile, @NonNull StreamCaptureListener videoEventListener);

    void stopCapture();
}
