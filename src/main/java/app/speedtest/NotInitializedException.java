/*
 * Shared INSTANCE signalling use before initialization; its text comes only from the MESSAGE
 * constant through the getMessage override.
 */
package app.speedtest;

public final class NotInitializedException extends SdkException {
    public static final NotInitializedException INSTANCE = new NotInitializedException();
    public static final String MESSAGE;

    static {
        MESSAGE = "Linkora is not initalized.";
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return MESSAGE;
    }
}
