package telemetry

import android.Manifest
import android.content.Intent
import android.os.BatteryManager
import android.webkit.WebView
import com.renratro.titan.R
import com.renratro.titan.activity.KDDIMainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleMainLooperUntil

/** The page's `telemetry` subsystem in the launched app: device-info reports, checked against the granted permissions. */
@RunWith(RobolectricTestRunner::class)
class TelemetryRouteTest {

    private fun evaluated(activity: KDDIMainActivity) =
        shadowOf(activity.findViewById<WebView>(R.id.wvWebapp)).lastEvaluatedJavascript ?: ""

    private fun ask(body: String): String {
        val activity = Robolectric.buildActivity(KDDIMainActivity::class.java).setup().get()
        activity.jsBridge.postMessage("start", "t1", "telemetry://report", body)
        // The first reply to t1 (a response is followed by "complete").
        var reply = ""
        idleMainLooperUntil(10000) { evaluated(activity).also { if (it.contains("\"t1\"")) reply = it }.contains("\"t1\"") }
        return reply
    }

    @Test fun allAnswersOnlyTheReportsWhosePermissionsAreGranted() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        // The battery report reads the sticky battery broadcast, which a device always has.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80))
        val reply = ask("""{"reportId":"all","body":{}}""")
        assertTrue(reply, reply.startsWith("window.receiveNativeMessage(\"response\", \"t1\""))
        assertTrue(reply, reply.contains("\\\"telephony\\\""))
        assertFalse(reply, reply.contains("\\\"wifiNetworks\\\""))
        assertFalse(reply, reply.contains("\\\"directoriesInfo\\\""))
    }

    @Test fun oneReportWithoutItsPermissionAnswersMissingPermissions() {
        val reply = ask("""{"reportId":"wifiNetworks","body":{}}""")
        assertTrue(reply, reply.startsWith("window.receiveNativeMessage(\"error\", \"t1\""))
        assertTrue(reply, reply.contains(MissingPermissions.message))
    }
}
