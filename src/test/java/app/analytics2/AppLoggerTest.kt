package app.analytics2

import app.device.DeviceInfo
import app.json.decode.UserDataStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.LogParameters
import com.renratro.titan.subsystems.log.Source
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app logger (AnalyticsManager kind 1) hands each log item to Firebase Analytics. */
@RunWith(RobolectricTestRunner::class)
class AppLoggerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun aLogItemReachesAnalyticsNormalized() {
        val analytics = FirebaseAnalytics.getInstance(app)
        val userData = UserDataStore(app).apply { saveBrand("brand-1") }
        val logger = AnalyticsManager(DeviceInfo("maker", "model", "15", "7.1(155)", "1"), analytics, userData)
        val before = analytics.loggedEvents.size
        logger.logError(LogItem("a".repeat(120), "checkout", LogParameters("https://x/y", null, null, null, null, null)), Source.Web)
        val event = analytics.loggedEvents.drop(before).single()
        assertEquals("LoggerError", event.name)
        val p = event.params
        assertEquals(listOf("a".repeat(100), "checkout", "web", "brand-1", "UNKNOWN_APPLICATION_IDENTIFIER", "https://x/y"),
            listOf("action", "scope", "source", "brand", "applicationIdentifier", "param_url").map { p.getString(it) })
    }
}
