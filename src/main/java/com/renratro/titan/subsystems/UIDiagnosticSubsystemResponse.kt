package com.renratro.titan.subsystems

import a3.JsonClass
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome

/**
 * outcome is required; the generated adapter rejects a missing key or a null value.
 */
@JsonClass(generateAdapter = true)
data class UIDiagnosticSubsystemResponse(
    val outcome: UIDiagnosticOutcome
)
