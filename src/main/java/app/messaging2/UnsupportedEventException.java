package app.messaging2;

import app.util2.BaseException;

public final class UnsupportedEventException extends BaseException {
    /**
     * Shared instance; getMessage always returns MESSAGE.
     */
    public static final UnsupportedEventException INSTANCE = new UnsupportedEventException();
    public static final String MESSAGE = "Unsupported event.";

    @Override
    public final String getMessage() {
        return MESSAGE;
    }
}
