/*
 * An error event with no fields, exposed as one shared INSTANCE; equals is not overridden, so
 * identity decides.
 */
package app.playback;

public final class NoPlaybackEvent extends ErrorFactory {
    public static final NoPlaybackEvent INSTANCE;

    static {
        NoPlaybackEvent instance = new NoPlaybackEvent();
        INSTANCE = instance;
    }
}
