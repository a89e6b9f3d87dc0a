/*
 * A shared error instance for an event kind that is not handled; getMessage returns the fixed
 * MESSAGE text.
 */
package app.messaging2;

import errors.BaseError;

public final class UnsupportedEventException extends BaseError {
    public static final UnsupportedEventException INSTANCE = new UnsupportedEventException();
    public static final String MESSAGE = "Unsupported event.";

    @Override
    public final String getMessage() {
        return MESSAGE;
    }
}
