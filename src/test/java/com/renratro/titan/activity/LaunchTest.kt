package com.renratro.titan.activity

import android.app.Activity
import android.content.Intent
import android.os.storage.StorageManager
import bridge.BridgeResponse
import com.renratro.titan.chat.ui.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LaunchedApp
import testing.idleMainLooperUntil

/** The page's `launch` requests carried out by the resumed KDDIMainActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val page = LaunchedApp()
    private val activity = page.activity

    private fun launch(identifier: String, what: String, parameters: String = "{}"): BridgeResponse {
        page.start(identifier, "launch://$what", parameters)
        idleMainLooperUntil(5000) { page.replies.any { it.identifier == identifier } }
        return page.replies.first { it.identifier == identifier }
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
        page.start("c", "launch://cacheClear")
        idleMainLooperUntil(5000) { activity.cacheClearCallback != null }
        shadowOf(activity).receiveResult(Intent(StorageManager.ACTION_CLEAR_APP_CACHE), Activity.RESULT_CANCELED, null)
        val reply = page.awaitReplies(1).single { it.identifier == "c" }
        assertEquals("error", reply.type)
        assertTrue(reply.payload, reply.payload.contains("The user rejected clearing the cache."))
    }

    @Test fun unknownLaunchOrBadParametersFail() {
        assertEquals("error", launch("u", "nosuchapp").type)
        assertEquals("error", launch("d", "browser", """{"link":1}""").type)
    }
}
