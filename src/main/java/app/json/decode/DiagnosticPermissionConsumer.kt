package app.json.decode

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import diagnostics.PermissionConsumer

/**
 * Exposes a diagnostic's name and the permissions it needs.
 */
data class DiagnosticPermissionConsumer(
    private val diagName: AutoDiagnosticName,
    private val permissionsNeeded: Set<String>
) : PermissionConsumer {
    /**
     * Read once, when the object is built.
     */
    private val name = diagName.name
    /**
     * Returns the set given to the constructor.
     */
    override fun getPermissionsNeeded(): Set<String> = permissionsNeeded

    override fun getName(): String {
        return name
    }
}
