/*
 * Lifecycle contract for the notification LED test.
 */
package com.renratro.diag.diagnostics.notificationled;

import androidx.annotation.Nullable;

public interface NotificationLEDTester {
    void release();

    void setListener(@Nullable NotificationLEDTesterListener listener);

    void start();

    void stop();
}
