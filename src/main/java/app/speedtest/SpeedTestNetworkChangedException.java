/*
 * One shared INSTANCE signals that the expected connection type changed or was unreachable;
 * because it is reused, callers can compare against INSTANCE, and its stack trace is the one
 * captured at creation.
 */
package app.speedtest;

public final class SpeedTestNetworkChangedException extends SdkException {
    public static final SpeedTestNetworkChangedException INSTANCE = new SpeedTestNetworkChangedException();
    public static final String MESSAGE;

    static {
        MESSAGE = "Expected Speed Test network connection type has changed, or was unreachable.";
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return MESSAGE;
    }
}
