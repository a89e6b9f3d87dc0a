package notifications

/**
 * The state of the notifications permission.
 */
enum class Permission {
    allowed,
    denied
}
