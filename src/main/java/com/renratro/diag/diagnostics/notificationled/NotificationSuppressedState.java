/*
 * Notification suppression states: Unknown where the filter can't be read.
 */
package com.renratro.diag.diagnostics.notificationled;

public enum NotificationSuppressedState {
    Suppressed,
    Allowed,
    Unknown
}
