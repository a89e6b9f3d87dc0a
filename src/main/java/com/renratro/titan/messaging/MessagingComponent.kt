package com.renratro.titan.messaging

import app.messaging2.PushNotificationModule
import logging.ConnectOptions
import okhttp3.OkHttpClient

/**
 * What MessagingService reads from the app's component; the application hands it in as [Owner].
 */
interface MessagingComponent {
    val messaging: PushNotificationModule
    val httpExecutor: OkHttpClient
    val logging: Logging

    interface Logging {
        val logger: ConnectOptions
    }

    interface Owner {
        val component: MessagingComponent
    }
}
