package app.performance

import android.app.Application
import bridge.BridgeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testing.LaunchedApp
import testing.idleMainLooperUntil

/** The page's permissions route over the modules' entries and the "AskedPermissions" preferences. */
@RunWith(RobolectricTestRunner::class)
class PermissionsRouteTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val asked = app.getSharedPreferences("AskedPermissions", 0)
    private val needed = listOf(
        "android.permission.NEARBY_WIFI_DEVICES",
        "android.permission.READ_PHONE_STATE",
        "android.permission.MANAGE_EXTERNAL_STORAGE",
        "android.permission.BLUETOOTH_SCAN",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.READ_EXTERNAL_STORAGE"
    )

    private fun answer(identifier: String, permissions: List<String>) = listOf(
        BridgeResponse("response", identifier, """{"permissions":[${permissions.joinToString(",") { "\"$it\"" }}]}"""),
        BridgeResponse("complete", identifier, "{}")
    )

    // Environment.isExternalStorageManager reads the first external folder.
    @Before fun externalStorage() { ShadowEnvironment.addExternalDir("external") }

    @Test
    fun allNeededListsWhatTheModulesNeed() {
        val page = LaunchedApp()
        page.start("p1", "permissions://allNeeded")
        assertEquals(answer("p1", needed), page.awaitReplies(2))
    }

    @Test
    fun settleAllAfterAGrantReportsItAndStoresTheAsk() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        val page = LaunchedApp()
        page.controller.pause().stop()
        page.start("p2", "permissions://settleAll")
        // No activity is on screen to ask through, so only what was granted comes back (when the app is back).
        idleMainLooperUntil(5000) { needed.all { asked.getBoolean(it, false) } }
        page.controller.start().resume()
        assertEquals(answer("p2", listOf("android.permission.READ_PHONE_STATE", "android.permission.MANAGE_EXTERNAL_STORAGE")), page.awaitReplies(2))
        assertTrue(needed.all { asked.getBoolean(it, false) })
    }

    @Test
    fun justSettleAsksThroughTheActivityAndIsBusyUntilAnswered() {
        val page = LaunchedApp()
        val activity = page.activity
        page.start("p4", "permissions://justSettle", """{"permissions":["android.permission.READ_PHONE_STATE","android.permission.CAMERA"]}""")
        page.start("p5", "permissions://settleAll")
        // A second settle while the first waits for the user answers busy.
        assertTrue(page.awaitReplies(1).single().let { it.identifier == "p5" && it.payload.contains("BUSY") })
        assertEquals(listOf("android.permission.READ_PHONE_STATE"), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        activity.onRequestPermissionsResult(101, arrayOf("android.permission.READ_PHONE_STATE"), intArrayOf(0))
        assertEquals(answer("p4", listOf("android.permission.READ_PHONE_STATE")), page.awaitReplies(3).drop(1))
        assertTrue(asked.getBoolean("android.permission.READ_PHONE_STATE", false))
    }

    @Test
    fun pendingAnswersWhatTheNamedConsumersStillNeed() {
        val page = LaunchedApp()
        page.start("p3", "permissions://pending", """{"consumers":["LocalNetwork","Telemetry"]}""")
        assertEquals(answer("p3", listOf("android.permission.NEARBY_WIFI_DEVICES", "android.permission.BLUETOOTH_SCAN",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE")), page.awaitReplies(2))
        assertFalse(asked.contains("android.permission.NEARBY_WIFI_DEVICES"))
    }
}
