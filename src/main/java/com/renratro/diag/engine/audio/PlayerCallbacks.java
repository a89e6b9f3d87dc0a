/*
 * One callback object serves two roles: as FSM transition handler it calls
 * SimpleAudioPlayerImpl.forwardTransition, and as silence listener it calls
 * AudioSession.forwardSilentModeChange.
 */
package com.renratro.diag.engine.audio;

public final class PlayerCallbacks
        implements CompositeSilenceTracker.Listener, FSM.TransitionHandler {

    /**
     * Must be a SimpleAudioPlayerImpl when used for transitions and an AudioSession when used for
     * silence changes. A mismatch fails at the cast.
     */
    public final Object target;

    public PlayerCallbacks(final Object handler) {
        target = handler;
    }

    @Override
    public void didTransition(Object oldState,
                              Object newState) {
        SimpleAudioPlayerImpl.forwardTransition(
                (SimpleAudioPlayerImpl) target,
                (SimpleAudioPlayerImpl.InternalState) oldState,
                (SimpleAudioPlayerImpl.InternalState) newState);
    }

    @Override
    public void onChange(boolean isSilent) {
        AudioSession.forwardSilentModeChange((AudioSession) target, isSilent);
    }
}
