/*
 * Moshi-serialized wrapper whose single required field, outcome, holds a UIDiagnosticOutcome.
 */
package com.renratro.titan.subsystems

import com.squareup.moshi.JsonClass
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome

@JsonClass(generateAdapter = true)
data class UIDiagnosticSubsystemResponse(
    val outcome: UIDiagnosticOutcome
)
