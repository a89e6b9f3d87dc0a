package com.renratro.titan.chat.ui

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.chat.model.Assignment
import app.chat.model.AssignmentFailure
import app.chat.model.FailedMessage
import app.chat.model.IncomingMessage
import app.chat.model.PendingMessage
import app.chat.model.SentMessage
import app.json.decode.ResponseSerializer
import app.json.decode.UserDataStore
import com.amazon.connect.chat.sdk.provider.ChatSessionProvider
import kotlinx.coroutines.runBlocking
import com.renratro.titan.chat.R
import com.renratro.titan.chat.history.HardcodedMessage
import app.retry.Success
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.io.File
import java.util.Date
import com.renratro.titan.user.ProvisionIdentifiers
import com.squareup.moshi.Moshi
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parsing.MoshiProvider
import org.robolectric.RuntimeEnvironment
import testing.LaunchedApp
import testing.idleMainLooperUntil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The chat screen the page launches through the launched app's KDDIMainActivity, with the app
 * backend (history and channel) and the contact centre (the Connect stand-in's service) on one
 * loopback server.
 */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    companion object {
        /** The app backend and the contact centre; TitanApp reads their URLs at start, so it serves the whole class. */
        private val server = MockWebServer()
        @Volatile private var sendStatus = 200
        @Volatile private var sendGate = CountDownLatch(0)
        @Volatile private var agent: WebSocket? = null
        @Volatile private var backendStatus = 200
        /** Whether the backend holds a message older than the two latest. */
        @Volatile private var olderHistory = false
        private val settings = listOf("connect.endpoint", "chat.history.url", "chat.channel.url", "titan.internal.domains")

        @JvmStatic @BeforeClass fun serve() {
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = when {
                    backendStatus != 200 && !request.path!!.startsWith("/participant/") -> MockResponse().setResponseCode(backendStatus)
                    olderHistory && request.path!!.startsWith("/history") && request.path!!.contains("offsetMessageId=h1&") -> MockResponse().setBody("""{"Items":[
                        {"MessageId":"h0","Message":"Is anyone there?","SubscriberId":"c-1","CreatedBy":"c-1","CreatedAt":"2026-12-01T09:59:00.000Z"}]}""")
                    request.path!!.startsWith("/history") && !request.path!!.contains("offsetMessageId=&") -> MockResponse().setBody("""{"Items":[]}""")
                    request.path!!.startsWith("/history") -> MockResponse().setBody("""{"Items":[
                        {"MessageId":"h1","Message":"Welcome back","SubscriberId":"c-1","CreatedBy":"agent","CreatedAt":"2026-12-01T10:00:00.000Z"},
                        {"MessageId":"h2","Message":"My router is slow","SubscriberId":"c-1","CreatedBy":"c-1","CreatedAt":"2026-12-01T10:01:00.000Z"}]}""")
                    request.path == "/chat/v3/channel" && request.method == "GET" -> MockResponse().setBody("""{"channel":null}""")
                    request.path == "/chat/v3/channel" -> MockResponse().setBody("""{"participantToken":"token-1","contactId":"contact-1"}""")
                    request.path == "/participant/connection" -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                        override fun onOpen(webSocket: WebSocket, response: Response) { agent = webSocket }
                    })
                    request.path == "/participant/message" -> {
                        sendGate.await(5, TimeUnit.SECONDS)
                        if (sendStatus == 200) MockResponse().setBody("""{"Id":"m-${request.sequenceNumber}","AbsoluteTime":"2026-12-14T16:00:00.000Z"}""")
                        else MockResponse().setResponseCode(sendStatus)
                    }
                    request.path == "/participant/transcript" -> MockResponse().setBody("""{"Transcript":[]}""")
                    request.path!!.startsWith("/participant/") -> MockResponse().setBody("{}")
                    else -> MockResponse().setResponseCode(404)
                }
            }
            server.start()
            settings.zip(listOf(server.url("/").toString(), server.url("/history").toString(), server.url("/chat").toString(), "help.example.com"))
                .forEach { (key, value) -> System.setProperty(key, value) }
        }

        @JvmStatic @AfterClass fun stop() {
            server.shutdown()
            settings.forEach { System.clearProperty(it) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Each test starts with the backend answering and sees only its own requests. */
    @Before fun start() {
        sendStatus = 200
        sendGate = CountDownLatch(0)
        agent = null
        backendStatus = 200
        olderHistory = false
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) continue
    }

    @After fun end() {
        // The SDK keeps one session per process; the next test's app starts without it.
        runBlocking { ChatSessionProvider.getChatSession(app).reset() }
        agent?.close(1000, null)
    }

    /** Moshi with RFC 3339 dates, as TitanApp builds it for the page's fixed chat messages. */
    private val rfc3339 = MoshiProvider(Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter()).build())

    /** The chat the page launches in the launched app (`launch://chat`), with TitanApp's deps. */
    private fun launch(loggedIn: Boolean): ChatActivity {
        if (loggedIn) UserDataStore(app).saveProvisionIdentifiers(ProvisionIdentifiers("c-1", "d-1", "a-1"))
        val page = LaunchedApp()
        page.start("c", "launch://chat", """{"keywords":["wifi"],"metadata":{"source":"app"},"service":"connect"}""")
        page.awaitReplies(1)
        return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(page.activity).nextStartedActivity).setup().get()
    }

    private fun ChatActivity.items(): List<Assignment> = adapter.snapshot().items

    private fun ChatActivity.await(what: String, done: ChatActivity.() -> Boolean) =
        assertTrue("$what: ${items()}", idleMainLooperUntil(10_000) { done() })

    private fun ChatActivity.chatting() = await("chatting") { binding.messageInput.isEnabled }

    /** The list row showing [text]. */
    private fun ChatActivity.row(text: String): View? = (0 until binding.messageList.childCount).map { binding.messageList.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.messageText)?.text?.toString() == text }

    private fun ChatActivity.type(text: String) = binding.messageInput.setText(text)

    @Test fun showsTheBackendHistoryNewestLast() {
        val chat = launch(loggedIn = true)
        chat.await("history shown") { items().size == 2 }
        assertEquals(listOf("Welcome back", "My router is slow"), chat.items().map { it.message.text })
        assertTrue(chat.items()[0] is IncomingMessage)
        assertTrue(chat.items()[1] is SentMessage)
        assertEquals("/history?limit=20&offsetCreateAt=&offsetMessageId=&contractId=c-1",
            generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.map { it.path }.first { it!!.startsWith("/history") })
    }

    @Test fun theMessageThePageFixedShowsWithTheHistory() {
        // The page's chat route keeps its message in initialMessage.json, written through serializer 5.
        val fixed = HardcodedMessage("support", "How can we help?", Date(0))
        File(app.filesDir, "initialMessage.json").writeText((ResponseSerializer(rfc3339, 5).invoke(fixed) as Success).value as String)
        val chat = launch(loggedIn = true)
        chat.await("history shown") { items().size == 3 }
        assertEquals(listOf("How can we help?", "Welcome back", "My router is slow"), chat.items().map { it.message.text })
        assertTrue(chat.items()[0] is IncomingMessage)
    }

    @Test fun aSentMessageIsPendingUntilTheSessionAcceptsIt() {
        val chat = launch(loggedIn = true)
        chat.chatting()
        sendGate = CountDownLatch(1)
        chat.type("Is there an outage?")
        chat.binding.sendButton.performClick()
        chat.await("pending") { items().any { it is PendingMessage && it.message.text == "Is there an outage?" } }
        assertEquals("", chat.binding.messageInput.text.toString())
        sendGate.countDown()
        chat.await("sent") { items().any { it is SentMessage && it.message.text == "Is there an outage?" } }
        assertFalse(chat.items().any { it is PendingMessage })
    }

    @Test fun aMessageFromTheOtherSideAppears() {
        val chat = launch(loggedIn = true)
        chat.chatting()
        chat.await("contact centre connected") { agent != null }
        agent!!.send("""{"Id":"a-1","Type":"MESSAGE","ParticipantRole":"AGENT","Content":"Let me check that for you","ContentType":"text/plain","AbsoluteTime":"2026-12-14T16:01:00.000Z"}""")
        chat.await("received") { items().lastOrNull()?.let { it is IncomingMessage && it.message.text == "Let me check that for you" } == true }
    }

    @Test fun olderHistoryStaysFirstWhenANewMessageArrives() {
        olderHistory = true
        val chat = launch(loggedIn = true)
        chat.await("older history shown") { items().size == 3 }
        chat.chatting()
        chat.await("contact centre connected") { agent != null }
        agent!!.send("""{"Id":"a-3","Type":"MESSAGE","ParticipantRole":"AGENT","Content":"Still there?","ContentType":"text/plain","AbsoluteTime":"2026-12-14T16:03:00.000Z"}""")
        chat.await("received") { items().lastOrNull()?.message?.text == "Still there?" }
        assertEquals(listOf("Is anyone there?", "Welcome back", "My router is slow", "Still there?"), chat.items().map { it.message.text })
    }

    @Test fun anEmptyInputKeepsSendDisabled() {
        val chat = launch(loggedIn = true)
        chat.chatting()
        chat.type("   ")
        idleMainLooperUntil(200) { false }
        assertFalse(chat.binding.sendButton.isEnabled)
        chat.type("hello")
        chat.await("send enabled") { binding.sendButton.isEnabled }
    }

    @Test fun aFailedMessageCanBeRetried() {
        val chat = launch(loggedIn = true)
        chat.chatting()
        sendStatus = 500
        chat.type("Please call me")
        chat.binding.sendButton.performClick()
        chat.await("failed") { items().any { it is FailedMessage } }
        sendStatus = 200
        chat.await("failed message shown") { row("Please call me")?.findViewById<View>(R.id.actions)?.visibility == View.VISIBLE }
        chat.row("Please call me")!!.findViewById<View>(R.id.approve_action).findViewById<ImageButton>(R.id.action_button).performClick()
        chat.await("sent after retry") { items().any { it is SentMessage && it.message.text == "Please call me" } }
        assertFalse(chat.items().any { it is FailedMessage })
    }

    @Test fun aFailedMessageCanBeCleared() {
        val chat = launch(loggedIn = true)
        chat.chatting()
        sendStatus = 500
        chat.type("Never mind")
        chat.binding.sendButton.performClick()
        chat.await("failed message shown") { row("Never mind")?.findViewById<View>(R.id.actions)?.visibility == View.VISIBLE }
        chat.row("Never mind")!!.findViewById<View>(R.id.reject_action).findViewById<ImageButton>(R.id.action_button).performClick()
        chat.await("cleared") { items().none { it.message.text == "Never mind" } }
    }

    @Test fun aBackendFailureShowsTheErrorAndTheHistoryFailure() {
        backendStatus = 500
        val chat = launch(loggedIn = true)
        chat.await("error shown") { binding.errorLayout.visibility == View.VISIBLE }
        chat.await("history failure shown") { items().singleOrNull() is AssignmentFailure }
        chat.await("history failure bound") { binding.messageList.childCount == 1 }
        assertEquals(app.getString(R.string.history_loading_failure),
            chat.binding.messageList.getChildAt(0).findViewById<TextView>(R.id.messageText).text.toString())
        assertFalse(chat.binding.messageInput.isEnabled)
    }

    @Test fun aLinkOpensTheKnowledgeBase() {
        val chat = launch(loggedIn = true)
        chat.chatting()
        chat.await("contact centre connected") { agent != null }
        agent!!.send("""{"Id":"a-2","Type":"MESSAGE","ParticipantRole":"AGENT","Content":"See https://help.example.com/faq/wifi","ContentType":"text/plain","AbsoluteTime":"2026-12-14T16:02:00.000Z"}""")
        val link = "See https://help.example.com/faq/wifi"
        chat.await("link message shown") { row(link) != null }
        val text = chat.row(link)!!.findViewById<TextView>(R.id.messageText)
        val spanned = text.text as Spanned
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single().onClick(text)
        val started = shadowOf(chat).nextStartedActivity
        assertEquals(KnowledgeBaseActivity::class.java.name, started.component!!.className)
        assertEquals("https://help.example.com/faq/wifi", started.getStringExtra("url"))
        val page = Robolectric.buildActivity(KnowledgeBaseActivity::class.java, started).setup().get()
        assertEquals("https://help.example.com/faq/wifi", shadowOf(page.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test fun notLoggedInShowsTheErrorLayout() {
        val chat = launch(loggedIn = false)
        chat.await("error shown") { binding.errorLayout.visibility == View.VISIBLE }
        assertFalse(chat.binding.messageInput.isEnabled)
        assertEquals(null, server.takeRequest(0, TimeUnit.SECONDS))
    }
}
