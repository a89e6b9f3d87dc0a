package app.performance

/**
 * An operation needs permissions that are not granted.
 */
data class PermissionOperationError(val permissions: Set<String>) : DiagnosticException() {
    override val message: String = "Missing permissions: ${permissions.joinToString()}"
}
