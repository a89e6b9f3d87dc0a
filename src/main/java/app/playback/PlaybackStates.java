/*
 * Creates, once at class initialisation, shared playback service events, each pairing a service
 * state with a boolean flag.
 */
package app.playback;

import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState;

public abstract class PlaybackStates {
    public static final PlaybackServiceEvent phoneCallStarted;
    public static final PlaybackServiceEvent playbackStarted;
    public static final PlaybackServiceEvent playbackCompleted;
    public static final PlaybackServiceEvent playbackCanStart;
    public static final PlaybackServiceEvent decodingError;
    public static final PlaybackServiceEvent earphonesPluggedIn;

    static {
        // The second argument is false for phone call started, playback started and earphones
        // plugged in. It is true for playback completed, playback can start and decoding error.
        // PlaybackServiceEvent defines what the flag means.
        phoneCallStarted = new PlaybackServiceEvent(PlaybackServiceState.PhoneCallStarted, false);
        playbackStarted = new PlaybackServiceEvent(PlaybackServiceState.PlaybackStarted, false);
        playbackCompleted = new PlaybackServiceEvent(PlaybackServiceState.PlaybackCompleted, true);
        playbackCanStart = new PlaybackServiceEvent(PlaybackServiceState.PlaybackCanStart, true);
        decodingError = new PlaybackServiceEvent(PlaybackServiceState.PlaybackDecodingError, true);
        earphonesPluggedIn = new PlaybackServiceEvent(PlaybackServiceState.EarphonesPluggedIn, false);
    }
}
