/*
 * Defines a closed family of Moshi-serializable diagnostics, each carrying a name, an id and a
 * configuration that pairs a timeout in seconds with a signal count.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass
import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@JsonClass(generateAdapter = true)
sealed class MoshiSensorsAutoDiagnostic(
    override val name: AutoDiagnosticName,
    override val id: String,
    open val configuration: Configuration
) : MoshiAutoDiagnostic(name, id) {
    @JsonClass(generateAdapter = true)
    data class Configuration(val timeoutInSeconds: Float, val numberOfSignals: Int)
}
