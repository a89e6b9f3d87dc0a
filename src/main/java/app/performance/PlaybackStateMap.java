/*
 * Lookup from PlaybackServiceState ordinal to case number: only PlaybackDecodingError gets 1, and
 * every other state stays 0.
 */
package app.performance;

import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState;

public abstract class PlaybackStateMap {
    public static final int[] $SwitchMap$com$renratro$titan$manualdiagnostics$audioplayback$PlaybackServiceState;

    static {
        int[] mapping = new int[PlaybackServiceState.values().length];
        // If that constant is missing at run time, the NoSuchFieldError is caught and the whole
        // table stays 0.
        try {
            mapping[PlaybackServiceState.PlaybackDecodingError.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$renratro$titan$manualdiagnostics$audioplayback$PlaybackServiceState = mapping;
    }
}
