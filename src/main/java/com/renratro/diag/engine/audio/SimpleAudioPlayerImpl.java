/*
 * Plays a sound from a URI and reports playing, not-playing and cannot-play states to a client
 * listener. Client commands, PleasantAudioPlayer callbacks, AudioSession interruption and silence
 * changes, and earphone-state changes all become Events posted to a main-looper Handler. There the
 * FSM applies them against the table built in configureFSM. Each transition comes back through
 * PlayerCallbacks and forwardTransition, which posts again to the same queue so that
 * transitionHandler drives the inner player and notifies the listener. The constructor creates and
 * resets the FSM before attaching the session listener and earphone observer, whose callbacks
 * dispatch into it; release tears these down without going through the FSM.
 */
package com.renratro.diag.engine.audio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This class can be used to play sounds from a URI and keeps a
 * remote consumer informed of the playback status.
 *
 * Design. It uses a finite state machine to react to client
 * calls and external events. There are two FSM states that corresponds to
 * playing a sound either repeatedly or once.
 */
class SimpleAudioPlayerImpl implements
        PleasantAudioPlayer.Listener,
        SimpleAudioPlayer {
    private static final String TAG = SimpleAudioPlayerImpl.class.getName();
    private final PleasantAudioPlayer innerPlayer;
    // This handler must be associated with the FSM notification queue.
    private final Handler fsmEventQueue = new Handler(Looper.getMainLooper());

    @NonNull
    private final AudioPort audioPort;
    // Client notifications share the FSM's main-thread queue.
    private final Handler clientQueue = fsmEventQueue;
    @Nullable
    private SimpleAudioPlayer.Listener stateHandler;
    private final FSM<InternalState, Event> fsm;
    private final AudioSession audioSession;
    private final EarphoneConnection headphoneConnectionObserver;

    public enum InternalState {
        notPlaying,
        playing,
        looping,
        decodingError,
        interrupted,
        portUnavailable,
        // The session was interrupted while the port was unavailable.
        interruptedWithPortUnavailable,
    }

    public enum Event {
        playCommand,
        loopCommand,
        stopCommand,
        sessionInterrupted,
        sessionResumed,
        portBecameAvailable,
        portBecameUnavailable,
        audioDecodingError,
        audioPlaybackFinished;
    }

    public static void handleError(@NonNull FSM.Error error) {
        // FSM errors are ignored.
    }
    public SimpleAudioPlayerImpl(@NonNull Context context,
                                 @NonNull Uri audioUri,
                                 @NonNull AudioPort port,
                                 @NonNull AudioSession session,
                                 @NonNull SimpleAudioPlayer.Listener handler) {
        this.innerPlayer = new PleasantAudioPlayer(context, audioUri, port);
        this.innerPlayer.setListener(this);
        this.audioPort = port;
        this.stateHandler = handler;
        // PlayerCallbacks gets this player as its target, so FSM transitions return through
        // forwardTransition.
        this.fsm = new FSM<>(new PlayerCallbacks(this), new ErrorHandler());
        configureFSM();
        // audioSession is still unassigned at this point. That is harmless because
        // transitionHandler never touches the session and runs later from the posted queue.
        fsm.reset(InternalState.notPlaying);
        this.audioSession = session;
        // The session is configured and activated for this player's port before its listener is
        // attached.
        configureSession(session);
        session.setListener(new AudioSession.Listener() {
            @Override
            public void onInterruptionChange(boolean isInterrupted) {
                dispatch(isInterrupted ? Event.sessionInterrupted : Event.sessionResumed);
            }

            @Override
            public void onSilentModeChange(boolean isSilent) {
                // Silence is mapped onto the same events as interruption, so a silenced session
                // follows the interrupted path and the client sees
                // CannotPlayReason.sessionInterrupted.
                dispatch(isSilent ? Event.sessionInterrupted : Event.sessionResumed);
            }
        });
        // Selector 2 makes DispatchingAction call forwardEarphoneState with this player for every
        // EarphoneState reported.
        headphoneConnectionObserver = EarphoneConnectionFactory.createEarphoneConnection(
                context,
                new DispatchingAction(this, 2));
    }

    /**
     * Each entry maps a (from-state, event) pair to a target state. A pair not listed here has no
     * target, e.g. playCommand while already playing.
     */
    private void configureFSM() {
        fsm.transition(InternalState.notPlaying, InternalState.playing,
                Event.playCommand);
        fsm.transition(InternalState.notPlaying, InternalState.looping,
                Event.loopCommand);

        fsm.transition(InternalState.looping, InternalState.notPlaying,
                Event.stopCommand);
        fsm.transition(InternalState.playing, InternalState.notPlaying,
                Event.stopCommand);

        fsm.transition(InternalState.looping, InternalState.notPlaying,
                Event.audioPlaybackFinished);
        fsm.transition(InternalState.playing, InternalState.notPlaying,
                Event.audioPlaybackFinished);

        // No entry in this table leaves decodingError.
        fsm.transition(InternalState.looping, InternalState.decodingError,
                Event.audioDecodingError);
        fsm.transition(InternalState.playing, InternalState.decodingError,
                Event.audioDecodingError);

        fsm.transition(InternalState.looping, InternalState.portUnavailable,
                Event.portBecameUnavailable);
        fsm.transition(InternalState.playing, InternalState.portUnavailable,
                Event.portBecameUnavailable);
        fsm.transition(InternalState.notPlaying, InternalState.portUnavailable,
                Event.portBecameUnavailable);
        // From interrupted, losing the port moves to the combined state, so both conditions must
        // clear before playback is possible again. For example: interrupted, then
        // portBecameUnavailable gives interruptedWithPortUnavailable; portBecameAvailable then
        // gives interrupted; sessionResumed then gives notPlaying.
        fsm.transition(InternalState.interrupted,
                InternalState.interruptedWithPortUnavailable,
                Event.portBecameUnavailable);

        fsm.transition(InternalState.portUnavailable, InternalState.notPlaying,
                Event.portBecameAvailable);
        fsm.transition(InternalState.interruptedWithPortUnavailable,
                InternalState.interrupted, Event.portBecameAvailable);

        fsm.transition(InternalState.looping, InternalState.interrupted,
                Event.sessionInterrupted);
        fsm.transition(InternalState.playing, InternalState.interrupted,
                Event.sessionInterrupted);
        fsm.transition(InternalState.portUnavailable,
                InternalState.interruptedWithPortUnavailable,
                Event.sessionInterrupted);
        fsm.transition(InternalState.notPlaying, InternalState.interrupted,
                Event.sessionInterrupted);

        // Resuming lands in notPlaying rather than the state that was interrupted, so the client
        // must call play or loop again.
        fsm.transition(InternalState.interrupted, InternalState.notPlaying,
                Event.sessionResumed);
        fsm.transition(InternalState.interruptedWithPortUnavailable,
                InternalState.portUnavailable, Event.sessionResumed);

    }

    private void configureSession(
            @NonNull AudioSession session) {
        session.configureForPlayback(audioPort);
        session.activate(audioPort);
    }

    /**
     * Posting instead of calling fsm.event directly puts events from every source on the main
     * thread, in posting order, whatever thread the caller is on.
     */
    private void dispatch(@NonNull final Event event) {
        fsmEventQueue.post(new Runnable() {
            @Override
            public void run() {
                fsm.event(event);
            }
        });
    }

    // Hands an FSM transition over to the client queue.
    public static void forwardTransition(final SimpleAudioPlayerImpl impl,
                                         final InternalState before,
                                         final InternalState after) {
        // Posting a second time lets the FSM finish handling its event before transitionHandler
        // acts on the player and listener.
        impl.clientQueue.post(new Runnable() {
            @Override
            public void run() {
                impl.transitionHandler(before, after);
            }
        });
    }

    // The port is available when the earphone state matches the port in use.
    public static void forwardEarphoneState(final SimpleAudioPlayerImpl impl,
                                            @NonNull EarphoneState state) {
        // This evaluates as (state == plugged) == (port == earphone). Plugged with the earphone
        // port gives true == true, so the port is available. Unplugged with the earphone port
        // gives false == true, so it is unavailable. Unplugged with any other port gives false ==
        // false, so it is available. Unspecified is treated like unplugged.
        boolean available = state == EarphoneState.plugged
                == (impl.audioPort == AudioPort.earphone);
        impl.dispatch(available ?
                Event.portBecameAvailable : Event.portBecameUnavailable);
    }

    /**
     * The reason is derived from the state being left. For example, leaving portUnavailable via
     * portBecameAvailable yields portJustBecameAvailable, and leaving playing via stop or
     * completion yields stopped.
     */
    private NotPlayingReason notPlayingReason(@Nullable InternalState state) {
        if (state == null) return NotPlayingReason.unspecified;
        switch (state) {
            case playing:
            case looping:
                return NotPlayingReason.stopped;
            case portUnavailable:
            case interruptedWithPortUnavailable:
                return NotPlayingReason.portJustBecameAvailable;
            case interrupted:
                return NotPlayingReason.sessionJustResumed;
            case decodingError:
            case notPlaying:
                return NotPlayingReason.unspecified;
        }
        // Needed because the compiler does not treat a switch over an enum as exhaustive.
        return NotPlayingReason.unspecified;
    }

    private void notifyCannotPlay(CannotPlayReason reason) {
        if (stateHandler != null) stateHandler.cannotPlay(reason);
    }

    private void notifyNotPlaying(NotPlayingReason reason) {
        if (stateHandler != null) stateHandler.notPlaying(reason);
    }

    private void notifyPlaying() {
        if (stateHandler != null) stateHandler.playing();
    }

    private void transitionHandler(@Nullable InternalState state,
                                          @NonNull InternalState newState) {
        // A null old state is logged as a reset rather than a transition.
        if (state != null)
            Log.i(TAG, "transition from " + state + " to " + newState);
        else
            Log.i(TAG, "resetting to " + newState);
        // Stopping whenever the old state was playing or looping covers every exit from playback,
        // including interruption, port loss and decoding errors, before the new state is applied.
        if (state == InternalState.playing ||
                state == InternalState.looping)
            innerPlayer.stop();
        switch (newState) {
            case notPlaying:
                notifyNotPlaying(notPlayingReason(state));
                break;

            case playing:
                // The looping flag is set before each play call, so every start uses the mode of
                // the command that caused it.
                innerPlayer.setLooping(false);
                innerPlayer.play();
                notifyPlaying();
                break;

            case looping:
                innerPlayer.setLooping(true);
                innerPlayer.play();
                notifyPlaying();
                break;

            case portUnavailable:
            case interruptedWithPortUnavailable:
                notifyCannotPlay(CannotPlayReason.portUnavailable);
                break;

            case decodingError:
                notifyCannotPlay(CannotPlayReason.decodingError);
                break;

            case interrupted:
                notifyCannotPlay(CannotPlayReason.sessionInterrupted);
                break;
        }
    }

    @Override
    public float getVolume() {
        // Volume is read and written per port, so it applies to this player's port only.
        return audioSession.getVolume(audioPort);
    }

    @Override
    public void loop() {
        dispatch(Event.loopCommand);
    }

    @Override
    public void onError() {
        dispatch(Event.audioDecodingError);
    }

    @Override
    public void onPlaybackCompleted() {
        dispatch(Event.audioPlaybackFinished);
    }

    @Override
    public void play() {
        dispatch(Event.playCommand);
    }

    /**
     * Tears down the resources held by this player.
     */
    @Override
    public void release() {
        // Event sources are detached first: the earphone observer is unregistered, then the
        // session is deactivated and loses its listener. Only then is the inner player stopped and
        // released. No transition runs, so the client gets no notPlaying call.
        headphoneConnectionObserver.unregister();
        audioSession.deactivate();
        audioSession.setListener(null);
        innerPlayer.stop();
        innerPlayer.release();
        // Every notify method checks for null, so transitions still queued after release reach no
        // listener.
        stateHandler = null;
    }

    @Override
    public void setVolume(float volume) {
        audioSession.setVolume(audioPort, volume);
    }


    @Override
    public void stop() {
        dispatch(Event.stopCommand);
    }
}
