package app.permissions

import android.app.Application
import android.content.Context
import app.json.decode.PermissionChecker
import app.json.decode.PermissionRequirement
import app.retry.Success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission manager over the modules' entries and the "AskedPermissions" preferences. */
@RunWith(RobolectricTestRunner::class)
class PermissionStoreTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val preferences = app.getSharedPreferences("AskedPermissions", Context.MODE_PRIVATE)
    private val store = PermissionStore(
        preferences, listOf(PermissionRequirement(2), PermissionRequirement(0)),
        { it }, { it }, { it }, PermissionsAdapter(PermissionChecker(app))
    )

    @Test
    fun settleAfterAGrantReportsItAndRecordsTheAsk() {
        assertEquals(setOf("android.permission.NEARBY_WIFI_DEVICES", "android.permission.READ_PHONE_STATE"), store.needed())
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE")
        assertEquals(setOf("android.permission.NEARBY_WIFI_DEVICES"), store.pending(listOf("LocalNetwork", "AccurateRadioTechnologyMonitoring")))

        var granted: Set<String>? = null
        assertTrue(store.settle("settleAll", store.needed()) { granted = it } is Success)
        assertEquals(setOf("android.permission.READ_PHONE_STATE"), granted)
        assertTrue(store.wasAsked("android.permission.READ_PHONE_STATE"))
        assertTrue(store.wasAsked("android.permission.NEARBY_WIFI_DEVICES"))
        assertFalse(store.wasAsked("android.permission.BLUETOOTH_CONNECT"))
    }
}
