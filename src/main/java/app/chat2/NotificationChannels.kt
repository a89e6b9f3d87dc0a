/*
 * Creating an instance registers two notification channels, one with the badge enabled and one,
 * the silent one, with it disabled, both at IMPORTANCE_DEFAULT. Their ids and descriptions come
 * from string resources, and defaultChannelName keeps the id of the badge channel for later use.
 * Below API level O nothing is registered, since NotificationChannel only exists from O onward.
 */
package app.chat2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.renratro.diag.engine.info.PlatformUtils
import com.renratro.titan.R
import kotlin.random.Random

class NotificationChannels(
    val context: Context,
    val randomSource: Random
) {
    val defaultChannelName = context.resources.getString(R.string.other_notifications_category)

    val notificationManager = NotificationManagerCompat.from(context)

    init {
        val secondChannelName = context.resources.getString(R.string.silent_notifications_category)
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id updates it instead of adding another, so
            // building several instances does not multiply channels.
            listOf(
                NotificationChannel(
                    defaultChannelName,
                    context.getText(R.string.other_notifications_category_body)
                        .toString(),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    PlatformUtils.enableBadge(this)
                },
                NotificationChannel(
                    secondChannelName,
                    context.getText(R.string.silent_notifications_category_body)
                        .toString(),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    PlatformUtils.disableBadge(this)
                }
            ).forEach { notificationManager.createNotificationChannel(it) }
        }
    }
}
