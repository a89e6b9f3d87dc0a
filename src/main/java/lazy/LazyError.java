/*
 * Error carrying only a message; catch blocks written for Exception do not catch it.
 */
package lazy;

public final class LazyError extends Error {
    public LazyError(String str) {
        super(str);
    }
}
