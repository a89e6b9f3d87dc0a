/*
 * Adapts an auto-diagnostic name and its permission set to Operation, reporting the name's name
 * property and the given set unchanged.
 */
package app.json.decode

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import app.operations.Operation

data class DiagnosticPermissionConsumer(
    private val diagName: AutoDiagnosticName,
    private val permissionsNeeded: Set<String>
) : Operation {
    override val name = diagName.name
    override fun requiredPermissions(): Set<String> = permissionsNeeded
}
