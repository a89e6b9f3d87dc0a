package app.logging

import app.json.decode.UserDataStore
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LaunchedApp

/** The page's log subsystem: a log item reaches Firebase Analytics through the app logger. */
@RunWith(RobolectricTestRunner::class)
class LogTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun aLogItemReachesAnalyticsNormalized() {
        UserDataStore(app).saveBrand("brand-1")
        val analytics = FirebaseAnalytics.getInstance(app)
        val before = analytics.loggedEvents.size
        val page = LaunchedApp()
        page.start("op1", "log://error", """{"action":"${"a".repeat(120)}","scope":"checkout","parameters":{"param_url":"https://x/y"}}""")
        assertEquals("complete", page.awaitReplies(1).single().type)
        val event = analytics.loggedEvents.drop(before).single()
        assertEquals("LoggerError", event.name)
        assertEquals(listOf("a".repeat(100), "checkout", "web", "brand-1", "UNKNOWN_APPLICATION_IDENTIFIER", "https://x/y"),
            listOf("action", "scope", "source", "brand", "applicationIdentifier", "param_url").map { event.params.getString(it) })
    }
}
