package app.permissions

import android.app.Activity
import androidx.core.app.ActivityCompat
import app.json.decode.PermissionChecker

/**
 * Asks the user for permissions through the activity on screen (a PermissionActivity sets itself
 * as [activity] while started and hands each result to [resultCallback]).
 */
class PermissionsAdapter(val checker: PermissionChecker) {
    var activity: Activity? = null
    var resultCallback: ((Int) -> Unit)? = null

    fun isGranted(permission: String): Boolean = checker.hasPermission(permission)

    /**
     * Asks for [permissions] and calls [done] once answered; with nothing to ask, or no activity
     * to ask through, [done] is called at once.
     */
    fun request(permissions: Set<String>, done: () -> Unit) {
        val host = activity
        if (permissions.isEmpty() || host == null) {
            done()
            return
        }
        resultCallback = { code ->
            if (code == REQUEST_CODE) {
                resultCallback = null
                done()
            }
        }
        ActivityCompat.requestPermissions(host, permissions.toTypedArray(), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 101
    }
}
