/*
 * Builds a NotificationLEDTester from a Context, wrapped in a Result. If either system service
 * lookup returns null, it returns a failure with a message instead of a tester.
 */
package com.renratro.diag.diagnostics.notificationled;

import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;

import com.renratro.diag.engine.util.Result;

public abstract class NotificationLEDTesterFactory {

    public static Result createTester(Context context, NotificationLEDConfig notificationLEDConfig) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return Result.failure("Power manger not available");
        }
        // The platform NotificationManager is needed for the interruption-filter check. Posting
        // goes through the NotificationManagerCompat created below.
        NotificationManager androidNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (androidNotificationManager == null) {
            return Result.failure("Notification manger not available");
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        NotificationPoster notificationPoster = new NotificationPoster(
                context,
                notificationLEDConfig,
                notificationManager
        );
        // The tester's constructor already registers the suppression receiver, so a successful
        // Result carries a tester that is listening until release.
        return Result.success(new AndroidNotificationLEDTester(
            context,
            powerManager,
            androidNotificationManager,
            notificationPoster
        ));
    }

}
