/*
 * Static helpers around notification channels, per-uid storage stats and java.time values; the
 * getter and the creator share one fixed channel id.
 */
package com.renratro.diag.engine.info;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.os.storage.StorageManager;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class PlatformUtils {
    public static NotificationChannel getFcmFallbackChannel(NotificationManager notificationManager) {
        // Returns null when no channel with this id has been created yet.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFcmFallbackChannel(String str) {
        // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT; the returned channel still has
        // to be registered with NotificationManager.
        return new NotificationChannel("fcm_fallback_notification_channel", str, 3);
    }

    public static StorageStats queryStorageStats(StorageStatsManager storageStatsManager, int i) throws IOException {
        // UUID_DEFAULT selects the primary internal storage volume; an IOException from the query
        // is passed on to the caller.
        return storageStatsManager.queryStatsForUid(StorageManager.UUID_DEFAULT, i);
    }

    public static String formatIsoLocalDate(LocalDateTime localDateTime) {
        // Keeps only the year-month-day part in ISO form; the time of day is dropped.
        return localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
        // Same instant, expressed with a fixed offset of +00:00.
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void enableBadge(NotificationChannel notificationChannel) {
        // A channel's badge setting only takes effect if it is set before the channel is
        // registered with NotificationManager.
        notificationChannel.setShowBadge(true);
    }

    public static void disableBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }
}
