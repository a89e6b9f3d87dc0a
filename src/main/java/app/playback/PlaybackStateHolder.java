/*
 * Mutable holder for a playback service state plus two flags. Fields start as null, false and
 * false, and nothing synchronises access.
 */
package app.playback;

import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState;

public final class PlaybackStateHolder {
    public PlaybackServiceState state;
    public boolean terminal;
    public boolean userVisible;
}
