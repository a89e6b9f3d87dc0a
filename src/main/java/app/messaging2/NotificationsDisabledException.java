package app.messaging2;

import app.util2.BaseException;

public final class NotificationsDisabledException extends BaseException {
    /**
     * Shared instance; getMessage always returns the fixed MESSAGE text.
     */
    public static final NotificationsDisabledException INSTANCE = new NotificationsDisabledException();
    public static final String MESSAGE = "Notifications are not allowed.";

    @Override
    public final String getMessage() {
        return MESSAGE;
    }
}
