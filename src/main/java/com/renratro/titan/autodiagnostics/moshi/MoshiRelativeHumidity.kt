/*
 * A data class that passes name, id and a MoshiSensorsAutoDiagnostic.Configuration straight up to
 * MoshiSensorsAutoDiagnostic and adds no fields of its own.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@JsonClass(generateAdapter = true)
public data class MoshiRelativeHumidity(
  override val name: AutoDiagnosticName,

  override val id: String,

  override val configuration: MoshiSensorsAutoDiagnostic.Configuration,
) : MoshiSensorsAutoDiagnostic(
  name = name,
  id = id,
  configuration = configuration,
)
