package app.json.decode

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationManagerCompat
import android.content.Context
import notifications.NotificationPermissionApi
import notifications.Permission

/**
 * Checks the state of various OS permissions.
 */
class PermissionChecker(private val app: Context): NotificationPermissionApi {
    /**
     * Passes whether notifications are enabled to the given [callback].
     */
    override fun requestNotificationsEnabled(callback: (Boolean) -> Unit) {
        // Reports the current app-level setting at call time; the callback runs synchronously.
        callback(NotificationManagerCompat.from(app).areNotificationsEnabled())
    }

    /**
     * Gets the (_synchronous_) state of the notifications permission.
     *
     * @return [Permission]
     */
    override val currentState: Permission
        get() = if (NotificationManagerCompat.from(app).areNotificationsEnabled()) {
            // Derived from whether notifications are enabled, not from a runtime permission grant.
            Permission.allowed
        } else {
            Permission.denied
        }

    /**
     * Checks if the given permission is currently granted.
     *
     * @param permission The Android permission name
     * @return true if permission is granted, false otherwise.
     */
    @JvmName("hasPermission")
    fun hasPermission(permission: String): Boolean {
        // Branch order matters: all-files access is not a normal runtime permission.
        return when {
            // This permission is reported by Environment.isExternalStorageManager, not by
            // checkSelfPermission.
            permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE ->
                Environment.isExternalStorageManager()

            else -> Build.VERSION.SDK_INT < Build.VERSION_CODES.M || app.checkSelfPermission(
                    permission
                ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Checks if all permissions are granted.
     * Empty set of permissions will return true.
     *
     * @param permissions A Set of Strings, representing the android permission names.
     * @return Boolean, true if all permissions are granted, false otherwise.
     */
    @JvmName("hasAllPermissions")
    fun hasAllPermissions(permissions: Set<String>): Boolean {
        // Stops at the first permission not granted; an empty set gives true.
        return permissions.all { hasPermission(it) }
    }
}
