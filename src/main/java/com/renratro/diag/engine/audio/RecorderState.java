package com.renratro.diag.engine.audio;

/**
 * Possible states of AudioRecorder
 */
public enum RecorderState {

    recording,
    stopped,
    unspecified,
    encodingError,
    /**
     * Reported when the recorder cannot start because it is already in use.
     */
    busy
}
