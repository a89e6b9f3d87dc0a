package settings

/**
 * Whether the user lets the app show notifications.
 */
enum class MessagingSettingStatus {
    enabled, disabled
}
