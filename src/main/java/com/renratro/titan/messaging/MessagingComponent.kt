package com.renratro.titan.messaging

import app.logging.LogBridge
import app.messaging2.PushNotificationModule
import okhttp3.OkHttpClient

/**
 * What MessagingService reads from the app's component; the application hands it in as [Owner].
 * [logging] is the app's log module (TitanApp's ErrorFactory), whose logger the service uses.
 */
interface MessagingComponent {
    val messaging: PushNotificationModule
    val httpExecutor: OkHttpClient
    val logging: LogBridge

    interface Owner {
        val component: MessagingComponent
    }
}
