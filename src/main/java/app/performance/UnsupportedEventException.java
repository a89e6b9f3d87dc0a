/*
 * Shared error whose getMessage always returns "Unsupported event." whatever the base holds;
 * INSTANCE is built with code 3.
 */
package app.performance;

import app.provision.ErrorBase;

public final class UnsupportedEventException extends ErrorBase {
    public static final UnsupportedEventException INSTANCE = new UnsupportedEventException(3);
    public static final String MESSAGE;

    static {
        MESSAGE = "Unsupported event.";
    }

    @Override
    public final String getMessage() {
        return MESSAGE;
    }

    public UnsupportedEventException(int code) {
        super(code);
    }
}
