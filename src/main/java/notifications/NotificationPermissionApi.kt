package notifications

import app.device.PermissionState

/**
 * Whether the app may post notifications: asked with a callback, or read at once.
 */
interface NotificationPermissionApi {
    fun requestNotificationsEnabled(callback: (Boolean) -> Unit)

    val currentState: PermissionState
}
