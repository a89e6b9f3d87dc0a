package app.performance

import app.util2.exceptionMessage

public data class PermissionSubsystemError(val error: Exception) : DiagnosticException() {
    /**
     * Keeps the underlying exception so its details reach the message.
     */
    override val message: String = "Internal error from permission subsystem: ${error.exceptionMessage()}"

    override fun toString() = "PermissionManager(error=$error)"
}
