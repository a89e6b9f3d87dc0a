/*
 * Records one diagnostic attempt: which check, its id, start and end times, and outcome.
 */
package com.renratro.titan.autodiagnostics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Round(
    val name: AutoDiagnosticName,
    val id: String,
    val startTime: Long,
    val endTime: Long,
    val outcome: AttemptOutcome
)
