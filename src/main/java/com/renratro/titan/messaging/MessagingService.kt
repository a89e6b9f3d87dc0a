/*
 * Turns incoming Firebase Cloud Messaging messages and token refreshes into app actions. onCreate
 * fills every lateinit field from the application's component, so it must run before any callback.
 * Each message is first classified by policy. A TitanPostEvent becomes a system notification, with
 * a picture fetched over HTTP when the payload names one. A ForwardEvent's data map goes to
 * pushSender tagged as arriving in the foreground, and NoAction drops the message.
 * showNotification is the one place notifications are built, and reportImageError logs picture
 * problems after the text-only notification has already been shown.
 */
package com.renratro.titan.messaging

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import bridge.SerialDispatcher
import bridge.TokenSender
import com.renratro.titan.R
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.LogParameters
import com.renratro.titan.subsystems.log.Source
import com.renratro.titan.subsystems.messaging.models.MessageSource
import com.renratro.titan.subsystems.messaging.models.MessagingNotificationMap
import com.renratro.titan.subsystems.messaging.models.MessagingTokenResponse
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.json.decode.DeferredAction
import logging.ConnectOptions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.chat2.ChatSeenChecker
import app.chat2.ForwardEvent
import notifications.InvalidUri
import app.chat2.NotificationChannels
import notifications.NoAction
import notifications.NoUri
import app.chat2.TitanPostEvent
import app.chat2.UriWrapper
import app.util2.LogFlows.exceptionMessage
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException

class MessagingService : FirebaseMessagingService() {
    /**
     * All six fields are assigned in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messagingUI: NotificationChannels
    lateinit var noAuthRouter: OkHttpClient
    lateinit var pushSender: SerialDispatcher
    lateinit var tokenSender: TokenSender
    lateinit var logger: ConnectOptions
    lateinit var policy: ChatSeenChecker

    override fun onMessageReceived(message: RemoteMessage) {
        val policyAction = policy.invoke(message)
        when (policyAction) {
            is TitanPostEvent -> {
                val action = policyAction.details
                val remoteMessage = action.message
                // The picture address comes only from the data payload's image key; without that
                // key the notification is text-only.
                val imageUrl = remoteMessage.data["image"]
                // A malformed address is kept as InvalidUri together with its exception, so it can
                // be logged after the plain notification is shown.
                val imageUri = if (imageUrl != null) {
                     try {
                        UriWrapper(URI(imageUrl))
                    } catch (ex: URISyntaxException) {
                        InvalidUri(imageUrl, ex)
                    }
                } else {
                    NoUri
                }
                when (imageUri) {
                    is UriWrapper -> {
                        val request = try {
                            Request.Builder().url(imageUri.uri.toString()).build()
                        } catch (ex: IllegalArgumentException) {
                            showNotification(action, null)
                            reportImageError(imageUri.uri.toString(), ex)
                            return
                        }
                        // The download is asynchronous, so onMessageReceived returns before the
                        // notification appears, and showNotification then runs on an OkHttp worker
                        // thread.
                        noAuthRouter.newCall(request).enqueue(object : Callback {
                            // A network failure only drops the picture; unlike a bad address, it
                            // is not logged.
                            override fun onFailure(call: Call, e: IOException) = showNotification(action, null)

                            override fun onResponse(call: Call, response: Response) {
                                val bytes = try {
                                    // use closes the response on every path; a non-2xx status or a
                                    // missing body gives null bytes and so no picture.
                                    response.use { if (it.isSuccessful) it.body?.bytes() else null }
                                } catch (e: IOException) {
                                    null
                                }
                                // decodeByteArray returns null for bytes that are not a decodable
                                // image, which also leads to a text-only notification.
                                showNotification(action = action, image = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
                            }
                        })
                    }
                    is InvalidUri -> {
                        showNotification(action, null)
                        reportImageError(imageUri.url, imageUri.error)
                    }
                    is NoUri -> {
                        showNotification(action, null)
                    }
                }
            }
            is ForwardEvent -> {
                // Forwarded messages skip the notification path; only the data map is passed on,
                // not the notification title or body.
                pushSender.send(MessagingNotificationMap(MessageSource.APP_FOREGROUND, policyAction.details.message.data))
            }
            NoAction -> {}
        }
    }

    override fun onNewToken(token: String) {
        // Each refreshed registration token is forwarded unchanged.
        tokenSender.send(MessagingTokenResponse(token))
    }

    fun reportImageError(imageUrl: String, ex: Exception) {
        // Logs the picture address and the exception's message; the other four log parameters stay
        // null.
        logger.logError(LogItem("loadPictureForRichNotification", "NotificationService", LogParameters(imageUrl, exceptionMessage(ex), null, null, null, null)), Source.Native)
    }

    fun showNotification(action: DeferredAction, image: Bitmap?) {
        val ui = messagingUI
        val context = ui.context
        val defaultChannelName = ui.defaultChannelName
        val randomSource = ui.randomSource
        val notificationManager = ui.notificationManager
        val remoteMessage = action.message
        // The notification payload takes precedence over data keys. A message with only data title
        // Hi is titled Hi, and one with neither gets an empty title.
        val title = remoteMessage.notification?.title ?: remoteMessage.data["title"] ?: ""
        val body = remoteMessage.notification?.body ?: remoteMessage.data["body"] ?: ""
        val data = remoteMessage.data
        // Each data entry is copied as a string into extras, which are attached both to the
        // notification and to the tap intent.
        val extras = Bundle()
        for (key in data.keys) {
            extras.putString(key, data[key].toString())
        }

        // Channels exist only from Android O, so older versions use the builder without a channel,
        // and setChannelId below has no effect there.
        val builder = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationCompat.Builder(context, defaultChannelName)
                } else {
                    NotificationCompat.Builder(context)
                })
                .setContentTitle(title)
                .setContentText(body)
                .setExtras(extras)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setChannelId(defaultChannelName)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

        // With a picture, the expanded view shows it large and the same bitmap also serves as the
        // large icon.
        image?.let {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(it)).setLargeIcon(it)
        }

        val notification = builder.build()
        // The activity is addressed by a class-name string, so renaming that class breaks the tap
        // action without any compile error.
        val openAppIntent = Intent().setClassName(context, "com.renratro.titan.activity.KDDIMainActivity")

        // If the activity already runs in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy on top.
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        openAppIntent.putExtras(extras)
        openAppIntent.addCategory("com.lanretix.newsupport.tray_push_notification")
        // The same random value serves as request code and notification id
        val notificationId = randomSource.nextInt()
        // Distinct request codes keep Android from reusing an earlier PendingIntent, because
        // extras are ignored when intents are matched; with flag 0, an older notification's extras
        // could otherwise be delivered.
        notification.contentIntent = PendingIntent.getActivity(
                context,
                notificationId,
                openAppIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    0
                }
        )
        // A fresh id per call makes notifications stack rather than replace one another.
        notificationManager.notify(notificationId, notification)
    }

    override fun onCreate() {
        super.onCreate()
        // This cast fails unless the application hands in the component (TitanApp).
        val component = (application as MessagingComponent.Owner).component
        val messaging = component.messaging
        pushSender = messaging.pushSender
        tokenSender = messaging.tokenSender
        messagingUI = messaging.messagingUI.value
        policy = messaging.policy.value
        // The HTTP client and the logger come straight from the component, not from its messaging
        // group.
        noAuthRouter = component.httpExecutor
        logger = component.logging.logger
    }
}
