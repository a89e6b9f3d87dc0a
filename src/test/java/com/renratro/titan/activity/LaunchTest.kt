package com.renratro.titan.activity

import android.app.Activity
import android.content.Intent
import android.os.storage.StorageManager
import bridge.BridgeResponse
import com.renratro.titan.chat.ui.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LaunchedApp
import testing.idleMainLooperUntil
import testing.installBrowser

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
        installBrowser()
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

    @Test fun launchThatFailsItsCheckAnswersLaunchFailureAndStartsNothing() {
        installBrowser()
        val url = launch("b", "browser", """{"url":"notaurl"}""")
        val chat = launch("c", "chat", """{"keywords":[],"metadata":{},"service":"twilio"}""")
        assertEquals(listOf("error", "error"), listOf(url.type, chat.type))
        assertTrue(url.payload, url.payload.contains("Cannot launch"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun touchScreenDiagnosticWithNoTestRunningCloses() {
        assertEquals("complete", launch("t", "touchScreenDiagnostic").type)
        assertNull(activity.supportFragmentManager.findFragmentByTag("touchscreen"))
        assertEquals("complete", launch("p", "phone", """{"number":"1"}""").type)
    }

    @Test fun cacheClearCompletesOnceItsScreenCloses() {
        page.start("c", "launch://cacheClear")
        idleMainLooperUntil(5000) { activity.cacheClearCallback != null }
        assertTrue(page.replies.none { it.identifier == "c" })
        shadowOf(activity).receiveResult(Intent(StorageManager.ACTION_CLEAR_APP_CACHE), Activity.RESULT_CANCELED, null)
        assertEquals("complete", page.awaitReplies(1).single { it.identifier == "c" }.type)
    }

    @Test fun unknownLaunchOrBadParametersFail() {
        assertEquals("error", launch("u", "nosuchapp").type)
        assertEquals("error", launch("d", "browser", """{"link":1}""").type)
    }
}
