/*
 * Declares the sealed base for diagnostics whose only setting is a timeout, adding a Configuration
 * to the inherited name and id.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true, generator = "sealed:name")
sealed class MoshiAutoDiagnosticWithTimeout(
  override val name: AutoDiagnosticName,
  override val id: String,
  open val configuration: Configuration,
) : MoshiAutoDiagnostic(name, id) {
  // Settings holding the diagnostic's timeout, in seconds.
  @JsonClass(generateAdapter = true)
  data class Configuration(
    val timeoutInSeconds: Float,
  )
}
