package bridge

import app.performance.LifecycleRequestHandler
import app.performance.Visibility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testing.LaunchedApp

/** The page's messages through the launched app's JsBridge and NativeMessageHandler to the routes of the scheme map, and the replies. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    private fun traceLogs(name: String) =
        ShadowLog.getLogsForTag("FirebasePerformance").filter { it.msg.startsWith("Logging trace metric: $name ") }

    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    @Test fun performanceTraceStartsAndStops() {
        val page = LaunchedApp()
        page.start("op1", "performance://START/appLoad")
        assertEquals(listOf(BridgeResponse("complete", "op1", "{}")), page.awaitReplies(1))
        page.start("op2", "performance://STOP/appLoad")
        assertEquals(BridgeResponse("complete", "op2", "{}"), page.awaitReplies(2)[1])
        assertEquals(1, traceLogs("appLoad").size)
    }

    @Test fun unknownSchemeAnswersError() {
        val page = LaunchedApp()
        page.start("op1", "nosuch://host/path")
        assertEquals(
            listOf(BridgeResponse("error", "op1",
                """{\"type\":\"OPERATION\",\"type\":\"OPERATION\",\"message\":\"Demultiplexer does not recognize scheme in nosuch:\/\/host\/path.\"}""")),
            page.awaitReplies(1))
    }

    @Test fun secondStartUnderTrackedIdentifierIsRefused() {
        val page = LaunchedApp()
        page.start("op1", "lifecycle://visible")
        page.start("op1", "performance://START/twice")
        page.start("op2", "nosuch://x")
        assertEquals(listOf("op2"), page.awaitReplies(1).map { it.identifier })
        assertTrue(logged("Titan", "Cannot start processing message op1 as it is already in flight"))
        assertTrue(traceLogs("twice").isEmpty() && (page.activity.tracker as Tracker).operations.containsKey("op1"))
    }

    @Test fun cancelOfUnknownIdentifierSucceedsSilently() {
        val page = LaunchedApp()
        page.post("cancel", "ghost", "")
        page.start("op2", "nosuch://x")
        assertEquals(listOf("op2"), page.awaitReplies(1).map { it.identifier })
        assertTrue(ShadowLog.getLogsForTag("Titan").none { it.type >= android.util.Log.WARN })
    }

    @Test fun messageFromAnotherOriginOrStartWithoutUrlIsRefused() {
        val page = LaunchedApp()
        page.activity.messageOrigin = "WEB"
        page.start("op1", "performance://START/foreign")
        page.activity.messageOrigin = "NATIVE"
        page.start("op2", "")
        page.start("op3", "nosuch://x")
        assertEquals(listOf("op3"), page.awaitReplies(1).map { it.identifier })
        assertTrue(logged("Titan", "Unknown message source WEB, expected to be NATIVE"))
        assertTrue(logged("Titan", "Invalid empty URL for message"))
        assertTrue(traceLogs("foreign").isEmpty())
    }

    @Test fun lifecycleSignalsReachThePage() {
        val page = LaunchedApp()
        page.start("vis", "lifecycle://visible")
        page.start("back", "lifecycle://back")
        page.start("op", "nosuch://x")
        page.awaitReplies(1)
        assertTrue(LifecycleRequestHandler.signal(Visibility.visible, false))
        assertTrue(LifecycleRequestHandler.signal(Visibility.back, true))
        val replies = page.awaitReplies(3).drop(1)
        assertEquals(listOf("response" to "vis", "response" to "back"), replies.map { it.type to it.identifier })
        assertTrue(replies[0].payload.startsWith("""{ "state": false, "timestamp": """))
        assertTrue(replies[1].payload.startsWith("""{ "state": true, "timestamp": """))
    }

    @Test fun cancelledLifecycleRequestHearsNoMore() {
        val page = LaunchedApp()
        page.start("vis", "lifecycle://visible")
        page.post("cancel", "vis", "")
        page.start("op", "nosuch://x")
        page.awaitReplies(1)
        assertTrue(!LifecycleRequestHandler.signal(Visibility.visible, true) && !(page.activity.tracker as Tracker).operations.containsKey("vis"))
    }
}
