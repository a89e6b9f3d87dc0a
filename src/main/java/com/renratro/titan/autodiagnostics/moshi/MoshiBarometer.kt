/*
 * Binds the barometer diagnostic to the sensor base, adding no fields beyond name, id and sensor
 * configuration.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoshiBarometer(
  override val name: AutoDiagnosticName,
  override val id: String,
  override val configuration: MoshiSensorsAutoDiagnostic.Configuration,
) : MoshiSensorsAutoDiagnostic(name, id, configuration)
