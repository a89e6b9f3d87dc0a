/*
 * Singleton exception used through INSTANCE for a missing test scope; getMessage returns the
 * constant MESSAGE.
 */
package app.speedtest;

public final class NoTestScopeException extends SdkException {
    public static final NoTestScopeException INSTANCE = new NoTestScopeException();
    public static final String MESSAGE;

    static {
        MESSAGE = "No test scope was defined.";
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return MESSAGE;
    }
}
