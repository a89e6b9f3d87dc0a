/*
 * Accelerometer diagnostic entry whose name, id and configuration override the
 * MoshiSensorsAutoDiagnostic properties and are passed up to its constructor.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoshiAccelerometer(
    override val name: AutoDiagnosticName,
    override val id: String,
    override val configuration: MoshiSensorsAutoDiagnostic.Configuration

) : MoshiSensorsAutoDiagnostic(name, id, configuration)
