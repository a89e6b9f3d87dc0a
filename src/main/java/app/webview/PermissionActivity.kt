/*
 * Sends activity and permission results back to the permissions adapter, and lets the adapter hold
 * this activity only between onStart and onStop. Both result paths hand the request code to the
 * adapter's result callback, if one is set. A permission result first records each requested
 * permission in the store's preferences. The lateinit fields must be set before onStart, or the
 * first access throws.
 */
package app.webview

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.json.decode.PermissionChecker
import app.permissions.PermissionStore
import app.permissions.PermissionsAdapter

abstract class PermissionActivity : AppCompatActivity() {

    lateinit var permissionsAdapter: PermissionsAdapter

    lateinit var askedPermissionsStorage: PermissionStore

    lateinit var permissionState: PermissionChecker

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        permissionsAdapter.resultCallback?.invoke(requestCode)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission named in the request is stored as true, whatever its grant result, so
        // the store records that it was asked, not that it was granted.
        permissions.onEach {
            askedPermissionsStorage.preferences.edit().putBoolean(it, true).apply()
        }
        permissionsAdapter.resultCallback?.invoke(requestCode)
    }


    override fun onStart() {
        super.onStart()
        permissionsAdapter.activity = this

    }


    override fun onStop() {
        // Cleared before super.onStop, so the adapter never holds a stopped activity.
        permissionsAdapter.activity = null
        super.onStop()
    }
}
