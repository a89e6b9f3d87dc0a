/*
 * Singleton enrollment error; getMessage overrides Throwable to return the static MESSAGE, since
 * no message is passed to the superclass constructor.
 */
package app.speedtest;

public final class NotEnrolledException extends SdkException {
    public static final NotEnrolledException INSTANCE = new NotEnrolledException();
    public static final String MESSAGE;

    static {
        MESSAGE = "Application is not Linkora enrolled.";
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return MESSAGE;
    }
}
