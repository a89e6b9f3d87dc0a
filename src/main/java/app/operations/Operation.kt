package app.operations

/**
 * A module's permission entry: its name and the Android permissions it needs.
 */
interface Operation {
    val name: String

    fun requiredPermissions(): Set<String>
}
