/*
 * Playback exception for trying to start playback while the app is in the background, used through
 * one shared INSTANCE with a fixed message.
 */
package app.playback;

public final class PlaybackInBackgroundException extends PlaybackException {
    public static final PlaybackInBackgroundException INSTANCE;
    public static final String message = "Cannot start playback when app is in background";

    @Override
    public String getMessage() {
        // Overridden because no constructor passes the text on to Exception.
        return message;
    }

    static {
        PlaybackInBackgroundException instance = new PlaybackInBackgroundException();
        INSTANCE = instance;
    }
}
