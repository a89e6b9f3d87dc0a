package app.operations

/**
 * A named job of the app and the Android permissions it needs to run.
 */
interface Operation {
    val name: String

    fun requiredPermissions(): Set<String>
}
