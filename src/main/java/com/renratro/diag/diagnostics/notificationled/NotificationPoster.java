/*
 * Posts and clears the LED test notification using the texts, color and blink timings from
 * NotificationLEDConfig. On API 26 and above it first creates a high-importance notification
 * channel with lights enabled, then builds the notification on that channel.
 */
package com.renratro.diag.diagnostics.notificationled;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Random;

class NotificationPoster {
    @NonNull
    private final Context context;
    @NonNull
    private final NotificationManagerCompat notificationManager;
    @NonNull
    private final NotificationLEDConfig notificationLEDConfig;

    public NotificationPoster(
            @NonNull Context context,
            @NonNull NotificationLEDConfig notificationLEDConfig,
            @NonNull NotificationManagerCompat notificationManager
    ) {
        this.context = context;
        this.notificationManager = notificationManager;
        this.notificationLEDConfig = notificationLEDConfig;
    }

    private void postNotification() {
        // Notification channels exist only from API 26. On those versions the channel's light
        // settings govern the LED, and the builder's priority and lights apply on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    this.notificationLEDConfig.channelId,
                    this.notificationLEDConfig.channelName,
                    NotificationManager.IMPORTANCE_HIGH
            );
            notificationChannel.setLightColor(this.notificationLEDConfig.ledLightColor);
            notificationChannel.enableLights(true);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(this.context, this.notificationLEDConfig.channelId)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(this.notificationLEDConfig.title)
                .setContentText(this.notificationLEDConfig.message)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLights(
                        this.notificationLEDConfig.ledLightColor,
                        (int)this.notificationLEDConfig.onInterval.milliseconds(),
                        (int)this.notificationLEDConfig.offInterval.milliseconds()
                );
        Notification notification = builder.build();
        // A random id makes each post a separate notification instead of replacing the previous
        // one. clear removes them all with cancelAll, so no id is kept.
        notificationManager.notify(new Random().nextInt(), notification);
    }

    public void clear() {
        notificationManager.cancelAll();
    }

    public void post() {
        this.postNotification();
    }
}
