/*
 * Fixed-message SDK exception shared as one INSTANCE; getMessage reads MESSAGE at call time, so
 * INSTANCE being built before the static block assigns it does not matter.
 */
package app.speedtest;

public final class InternetUnreachableException extends SdkException {
    public static final InternetUnreachableException INSTANCE = new InternetUnreachableException();
    public static final String MESSAGE;

    static {
        MESSAGE = "Internet was unreachable.";
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return MESSAGE;
    }
}
