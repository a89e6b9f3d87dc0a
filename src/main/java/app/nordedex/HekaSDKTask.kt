/*
 * Gives each run a unique id made of the diagnostic name, a hyphen and a random UUID.
 */
package app.nordedex

import java.util.UUID

data class HekaSDKTask(val autoDiagnostic: AutoDiagnostic) {
    val taskId = "${autoDiagnostic.name}-${UUID.randomUUID()}"
}
