/*
 * Wraps a UIDiagnosticOutcome in a UIDiagnosticSubsystemResponse, the type ResponseSerializer
 * encodes for any index outside 0 to 19.
 */
package app.json.decode

import com.renratro.titan.subsystems.UIDiagnosticSubsystemResponse
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome

object UIDiagnosticResponseFactory : (UIDiagnosticOutcome) -> UIDiagnosticSubsystemResponse {
    override fun invoke(outcome: UIDiagnosticOutcome): UIDiagnosticSubsystemResponse {
        return UIDiagnosticSubsystemResponse(outcome)
    }
}
