package com.renratro.titan.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import bridge.BridgeResponse
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessaging
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.renratro.titan.TitanApp
import testing.LaunchedApp
import testing.idleMainLooperUntil

/**
 * Pushes and tokens started into MessagingService as Firebase delivers them, and the page's
 * `messaging` subsystem through the launched app's bridge.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication() as TitanApp
    private val messaging = app.component.messaging
    /** The launched app, for the tests of the page's side. */
    private val page by lazy { LaunchedApp() }
    private val seen = messaging.seenMessages

    private fun deliver(vararg extras: Pair<String, String>, action: String = FirebaseMessagingService.ACTION_MESSAGING_EVENT) {
        val intent = Intent(action)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(MessagingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private val push = arrayOf("gcm.notification.title" to "Hello", "gcm.notification.body" to "World", "topic" to "news")

    @Test fun backgroundPushPostsNotification() {
        deliver(*push)

        val posted = notifications().single()
        assertEquals("Other", posted.channelId)
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels
        assertEquals(setOf("Other", "Silent"), channels.map { it.id }.toSet())
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("news", posted.extras.getString("topic"))
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertTrue(opened.hasCategory("com.lanretix.newsupport.tray_push_notification"))
        assertEquals("com.renratro.titan.activity.KDDIMainActivity", opened.component?.className)
        assertEquals("news", opened.getStringExtra("topic"))
    }

    @Test fun imageIsFetchedIntoNotification() {
        val png = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(Buffer().write(png)))
        server.start()
        try {
            deliver(*push, "image" to server.url("/picture.png").toString())

            assertTrue(idleMainLooperUntil(5000) { notifications().isNotEmpty() })
            assertEquals("/picture.png", server.takeRequest().path)
            assertNotNull(notifications().single().extras.get(Notification.EXTRA_PICTURE))
        } finally {
            server.shutdown()
        }
    }

    @Test fun anImageThatIsNoWebAddressStillPostsTheNotification() {
        deliver(*push, "image" to "picture.png")
        assertTrue(idleMainLooperUntil(5000) { notifications().isNotEmpty() })
    }

    @Test fun foregroundPushReachesStreamingPage() {
        page.start("s1", "messaging://stream")
        assertTrue(idleMainLooperUntil(2000) { messaging.foregroundTracker.inForeground })

        deliver(*push)

        val reply = page.awaitReplies(1).single()
        assertEquals("response" to "s1", reply.type to reply.identifier)
        assertTrue(reply.payload, reply.payload.contains("APP_FOREGROUND") && reply.payload.contains("news"))
        assertTrue(notifications().isEmpty())
    }

    @Test fun seenChatMessageIsDropped() {
        seen.seenMessageIds.add("m1")

        deliver(*push, "source" to "CHAT", "solutoChatMessageId" to "m1")
        deliver(*push, "source" to "CHAT", "solutoChatMessageId" to "m2")

        assertEquals(1, notifications().size)
        assertEquals("m2", notifications()[0].extras.getString("solutoChatMessageId"))
    }

    @Test fun subscribedPageGetsTheTokenAndEachNewOne() {
        page.start("t1", "messaging://subscribe")
        val current = FirebaseMessaging.getInstance().token.result
        assertEquals(listOf(BridgeResponse("response", "t1", """{"token":"$current"}""")), page.awaitReplies(1))

        deliver("token" to "token-2", action = FirebaseMessagingService.ACTION_NEW_TOKEN)

        assertEquals(BridgeResponse("response", "t1", """{"token":"token-2"}"""), page.awaitReplies(2)[1])
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled)
    }

    @Test fun subscribeFailsWhileNotificationsAreOff() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

        page.start("t1", "messaging://subscribe")

        val reply = page.awaitReplies(1).single()
        assertEquals("error", reply.type)
        assertTrue(reply.payload, reply.payload.contains("Notifications are not allowed."))
    }

    @Test fun checkPermissionAnswersWhetherNotificationsAreEnabled() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

        page.start("p1", "messaging://checkPermission")

        assertEquals(listOf(BridgeResponse("response", "p1", """{"status":"disabled"}"""), BridgeResponse("complete", "p1", "{}")),
            page.awaitReplies(2))
    }
}
