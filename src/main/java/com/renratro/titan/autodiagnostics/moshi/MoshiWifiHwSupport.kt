/*
 * A data-class diagnostic that passes its name, id and timeout configuration straight to its
 * parent, with Moshi asked to build its adapter.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass
import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@JsonClass(generateAdapter = true)
data class MoshiWifiHwSupport(
    override val name: AutoDiagnosticName,
    override val id: String,
    override val configuration: MoshiAutoDiagnosticWithTimeout.Configuration
) : MoshiAutoDiagnosticWithTimeout(name, id, configuration)
