/*
 * Holds the text and channel settings for the LED test notification.
 */
package com.renratro.diag.diagnostics.notificationled;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.renratro.diag.execution.Interval;

public class NotificationLEDConfig {
    /**
     * Opaque white in ARGB, used both for the channel light and for the builder lights.
     */
    @ColorInt
    final int ledLightColor = 0xFFFFFFFF;
    @NonNull
    public final String title;
    @NonNull
    public final String message;
    @NonNull
    public final String channelId;
    @NonNull
    public final String channelName;
    /**
     * With offInterval, this sets the blink pattern: 800 ms on, then 500 ms off. Neither value can
     * be changed through the constructor.
     */
    @NonNull
    final Interval onInterval = Interval.millis(800L);
    @NonNull
    final Interval offInterval = Interval.millis(500L);

    public NotificationLEDConfig(
            @NonNull String title,
            @NonNull String message,
            @NonNull String channelId,
            @NonNull String channelName
    ) {
        this.title = title;
        this.message = message;
        this.channelId = channelId;
        this.channelName = channelName;
    }
}
