/*
 * Playback exception for audio decoding failures, used through the single INSTANCE with a fixed
 * message. Its stack trace is captured once, when the class is initialised.
 */
package app.playback;

public final class DecodingErrorException extends PlaybackException {
    public static final DecodingErrorException INSTANCE;
    public static final String message = "Error while decoding audio file";

    @Override
    public String getMessage() {
        return message;
    }

    static {
        DecodingErrorException instance = new DecodingErrorException();
        INSTANCE = instance;
    }
}
