package bridge

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testing.PageBridge

/** The page's messages through JsBridge and NativeMessageHandler to the routes of the scheme map, and the replies. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    private fun traceLogs(name: String) =
        ShadowLog.getLogsForTag("FirebasePerformance").filter { it.msg.startsWith("Logging trace metric: $name ") }

    @Test fun performanceTraceStartsAndStops() {
        val page = PageBridge()
        page.start("op1", "performance://START/appLoad")
        assertEquals(listOf(BridgeResponse("complete", "op1", "{}")), page.awaitReplies(1))
        page.start("op2", "performance://STOP/appLoad")
        assertEquals(BridgeResponse("complete", "op2", "{}"), page.awaitReplies(2)[1])
        assertEquals(1, traceLogs("appLoad").size)
    }
}
