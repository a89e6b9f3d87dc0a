/*
 * NullPointerException subtype, with or without a message, that callers can catch separately from
 * other null-pointer failures.
 */
package lazy;

public final class LazyNullException extends NullPointerException {
    public LazyNullException(String value) {
        super(value);
    }

    public LazyNullException() {
    }
}
