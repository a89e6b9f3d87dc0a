/*
 * A shared error instance saying notifications are not allowed; getMessage returns the fixed
 * MESSAGE text.
 */
package app.messaging2;

import errors.BaseError;

public final class NotificationsDisabledException extends BaseError {
    public static final NotificationsDisabledException INSTANCE = new NotificationsDisabledException();
    public static final String MESSAGE = "Notifications are not allowed.";

    @Override
    public final String getMessage() {
        return MESSAGE;
    }
}
