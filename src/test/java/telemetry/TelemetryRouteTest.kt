package telemetry

import android.Manifest
import android.content.Intent
import android.os.BatteryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.LaunchedApp

/** The page's `telemetry` subsystem in the launched app: device-info reports, checked against the granted permissions. */
@RunWith(RobolectricTestRunner::class)
class TelemetryRouteTest {

    @Test fun allAnswersOnlyTheReportsWhosePermissionsAreGranted() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The battery report reads the sticky battery broadcast, which a device always has.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80))
        val page = LaunchedApp()
        page.start("t1", "telemetry://report", """{"reportId":"all","body":{}}""")
        val (response, complete) = page.awaitReplies(2, 10000)
        assertEquals("response", response.type)
        assertEquals("complete", complete.type)
        assertTrue(response.payload, response.payload.contains("\"telephony\""))
        assertFalse(response.payload, response.payload.contains("\"wifiNetworks\""))
        assertFalse(response.payload, response.payload.contains("\"directoriesInfo\""))
    }

    @Test fun oneReportAnswersItsValueAsTheBody() {
        val page = LaunchedApp()
        page.start("t1", "telemetry://report", """{"reportId":"settings","body":{}}""")
        val (response, complete) = page.awaitReplies(2, 10000)
        assertEquals("response", response.type)
        assertEquals("complete", complete.type)
        assertTrue(response.payload, response.payload.contains("\"reportId\":\"SETTINGS\""))
        assertTrue(response.payload, response.payload.contains("\"body\":{\"autoSync\":"))
    }

    @Test fun oneReportWithoutItsPermissionAnswersMissingPermissions() {
        val page = LaunchedApp()
        page.start("t1", "telemetry://report", """{"reportId":"wifiNetworks","body":{}}""")
        val reply = page.awaitReplies(1).single()
        assertEquals("error", reply.type)
        assertTrue(reply.payload, reply.payload.contains(MissingPermissions.message))
    }
}
