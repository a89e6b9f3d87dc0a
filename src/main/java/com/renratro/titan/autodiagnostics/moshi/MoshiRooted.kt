/*
 * A data class that passes name, id and a MoshiAutoDiagnosticWithTimeout.Configuration up to
 * MoshiAutoDiagnosticWithTimeout, adding no fields; Moshi maps it to JSON.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@JsonClass(generateAdapter = true)
public data class MoshiRooted(
  override val name: AutoDiagnosticName,

  override val id: String,

  override val configuration: MoshiAutoDiagnosticWithTimeout.Configuration,
) : MoshiAutoDiagnosticWithTimeout(
  name = name,
  id = id,
  configuration = configuration,
)
