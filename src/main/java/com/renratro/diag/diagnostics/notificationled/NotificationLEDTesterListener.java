/*
 * Callbacks for suppression state, screen power changes and each posted notification.
 */
package com.renratro.diag.diagnostics.notificationled;

import androidx.annotation.NonNull;

public interface NotificationLEDTesterListener {
    void onNotificationSuppressStateChange(@NonNull NotificationSuppressedState state);
    void onScreenPowerChange(boolean power);
    void onNotificationSent();
}
