/*
 * A data class that passes name and id up to MoshiAutoDiagnostic and keeps its own Configuration,
 * which pairs a Float timeoutInSeconds with a list of RadioTech values; Moshi maps both to JSON.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.renratro.titan.autodiagnostics.RadioTech

@JsonClass(generateAdapter = true)
public data class MoshiRadioTech(
  override val name: AutoDiagnosticName,

  override val id: String,

  public val configuration: Configuration,
) : MoshiAutoDiagnostic(
  name = name,
  id = id,
) {
  @JsonClass(generateAdapter = true)
  public data class Configuration(
    public val timeoutInSeconds: Float,

    public val techs: List<RadioTech>,
  )
}
