package notifications

/**
 * Whether the app may show notifications, as the messaging subsystem asks it.
 */
interface NotificationPermissionApi {
    /** Passes whether notifications are enabled to [callback]. */
    fun requestNotificationsEnabled(callback: (Boolean) -> Unit)

    val currentState: Permission
}
