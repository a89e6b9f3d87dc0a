/*
 * Singleton error for a missing application token, with its fixed text supplied by the getMessage
 * override.
 */
package app.speedtest;

public final class TokenNotFoundException extends SdkException {
    public static final TokenNotFoundException INSTANCE = new TokenNotFoundException();
    public static final String MESSAGE;

    static {
        MESSAGE = "Application Token (JWT) was not found.";
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return MESSAGE;
    }
}
