package com.renratro.titan.activity

import android.app.Activity
import android.content.Intent
import android.os.storage.StorageManager
import bridge.BridgeResponse
import bridge.MessageSink
import com.renratro.titan.chat.ui.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.idleMainLooperUntil
import java.util.concurrent.CopyOnWriteArrayList

/** The page's `launch` requests carried out by the resumed KDDIMainActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val activity = Robolectric.buildActivity(KDDIMainActivity::class.java).setup().get()
    private val replies = CopyOnWriteArrayList<BridgeResponse>()
    private val sink = object : MessageSink {
        override fun send(o: Any) { replies.add(o as BridgeResponse) }
    }

    init { activity.sender.attach(sink) }

    private fun launch(identifier: String, what: String, parameters: String = "{}"): BridgeResponse {
        activity.jsBridge.postMessage("start", identifier, "launch://$what", parameters)
        idleMainLooperUntil(5000) { replies.any { it.identifier == identifier } }
        return replies.first { it.identifier == identifier }
    }

    @Test fun browserPhoneAndChatStartTheirActivities() {
        assertEquals("complete", launch("b", "browser", """{"url":"https://example.invalid/help"}""").type)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.invalid/help", browser.action to browser.dataString)

        assertEquals("complete", launch("p", "phone", """{"number":"+1 555"}""").type)
        val phone = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:%2B1%20555", phone.action to phone.dataString)

        assertEquals("complete", launch("c", "chat", """{"keywords":["wifi"],"metadata":{"source":"app"},"service":"connect"}""").type)
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals("connect", chat.getStringExtra("service"))
    }

    @Test fun cancelledCacheClearAnswersTheRejection() {
        activity.jsBridge.postMessage("start", "c", "launch://cacheClear", "{}")
        idleMainLooperUntil(5000) { activity.cacheClearCallback != null }
        shadowOf(activity).receiveResult(Intent(StorageManager.ACTION_CLEAR_APP_CACHE), Activity.RESULT_CANCELED, null)
        idleMainLooperUntil(5000) { replies.any { it.identifier == "c" } }
        val reply = replies.single { it.identifier == "c" }
        assertEquals("error", reply.type)
        assertTrue(reply.payload, reply.payload.contains("The user rejected clearing the cache."))
    }

    @Test fun unknownLaunchOrBadParametersFail() {
        assertEquals("error", launch("u", "nosuchapp").type)
        assertEquals("error", launch("d", "browser", """{"link":1}""").type)
    }
}
