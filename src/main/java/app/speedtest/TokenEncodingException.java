/*
 * Singleton error for a token that could not be encoded; getMessage returns the fixed MESSAGE
 * rather than any Throwable message.
 */
package app.speedtest;

public final class TokenEncodingException extends SdkException {
    public static final TokenEncodingException INSTANCE = new TokenEncodingException();
    public static final String MESSAGE;

    static {
        MESSAGE = "Application Token could not be encoded for use with Linkora.";
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return MESSAGE;
    }
}
