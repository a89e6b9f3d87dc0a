package app.performance

import android.app.Application
import bridge.BridgeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import app.webview.PermissionActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import testing.PageBridge
import com.squareup.moshi.Moshi
import parsing.MoshiProvider

/** The page's permissions route over the modules' entries and the "AskedPermissions" preferences. */
@RunWith(RobolectricTestRunner::class)
class PermissionsRouteTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val asked = app.getSharedPreferences("AskedPermissions", 0)
    private val needed = listOf(
        "android.permission.NEARBY_WIFI_DEVICES",
        "android.permission.READ_PHONE_STATE",
        "android.permission.MANAGE_EXTERNAL_STORAGE"
    )

    private fun answer(identifier: String, permissions: List<String>) = listOf(
        BridgeResponse("response", identifier, """{"permissions":[${permissions.joinToString(",") { "\"$it\"" }}]}"""),
        BridgeResponse("complete", identifier, "{}")
    )

    // Environment.isExternalStorageManager reads the first external folder.
    @Before fun externalStorage() { ShadowEnvironment.addExternalDir("external") }

    @Test
    fun allNeededListsWhatTheModulesNeed() {
        val page = PageBridge()
        page.start("p1", "permissions://allNeeded")
        assertEquals(answer("p1", needed), page.awaitReplies(2))
    }

    @Test
    fun settleAllAfterAGrantReportsItAndStoresTheAsk() {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        val page = PageBridge()
        page.start("p2", "permissions://settleAll")
        // No activity is on screen to ask through, so only what was granted comes back.
        assertEquals(answer("p2", listOf("android.permission.READ_PHONE_STATE", "android.permission.MANAGE_EXTERNAL_STORAGE")), page.awaitReplies(2))
        assertTrue(needed.all { asked.getBoolean(it, false) })
    }

    /** The host activity's side of the permission manager. */
    class HostActivity : PermissionActivity()

    @Test
    fun justSettleAsksThroughTheActivityAndIsBusyUntilAnswered() {
        val manager = SchemeRoutes.permissionManager(app, MoshiProvider(Moshi.Builder().build()))
        val activity = Robolectric.buildActivity(HostActivity::class.java).get().apply {
            permissionsAdapter = manager.requester
            askedPermissionsStorage = manager
        }
        manager.requester.activity = activity
        val page = PageBridge(mapOf("permissions" to CleaningHandlers(manager, manager.byParameters, manager.bySet, manager.byDeleteParameters)))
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
        val page = PageBridge()
        page.start("p3", "permissions://pending", """{"consumers":["LocalNetwork","Telemetry"]}""")
        assertEquals(answer("p3", listOf("android.permission.NEARBY_WIFI_DEVICES")), page.awaitReplies(2))
        assertFalse(asked.contains("android.permission.NEARBY_WIFI_DEVICES"))
    }
}
