/*
 * Passes every FSM error to SimpleAudioPlayerImpl.handleError, which does nothing with it.
 */
package com.renratro.diag.engine.audio;

import com.renratro.diag.engine.util.Action1;

// mt: thread-safe.
public final class ErrorHandler implements Action1<FSM.Error> {

    @Override
    public void execute(FSM.Error error) {
        SimpleAudioPlayerImpl.handleError(error);
    }
}
