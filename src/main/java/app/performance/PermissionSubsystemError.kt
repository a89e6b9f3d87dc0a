/*
 * Wraps an exception from the permission subsystem; its message embeds the text LogFlows extracts
 * from that exception.
 */
package app.performance

import app.util2.LogFlows

public data class PermissionSubsystemError(val error: Exception) : DiagnosticException() {
    override val message: String = "Internal error from permission subsystem: ${LogFlows.exceptionMessage(error)}"

    override fun toString() = "PermissionManager(error=$error)"
}
