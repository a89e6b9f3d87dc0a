/*
 * Chooses the suppression receiver for the running API level.
 */
package com.renratro.diag.diagnostics.notificationled;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public abstract class SuppressedChangeReceiverFactory {

    public static NotificationSuppressedChangeReceiver createReceiver(
            Context context,
            NotificationManager notificationManager,
            NotificationSuppressedChangeReceiver.Listener listener
    ) {
        // From API 23, the receiver tracks the real interruption filter. On API 22 and below,
        // DEFAULT reports Unknown once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new NotificationSuppressedChangeReceiver.InterruptionFilterReceiver(context, listener, notificationManager);
        }
        return new NotificationSuppressedChangeReceiver.DEFAULT(listener);
    }

}
