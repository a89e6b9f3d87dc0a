/*
 * Public immutable record of a name, an id and a timeout Configuration, passed to
 * MoshiAutoDiagnosticWithTimeout and marked for a dedicated Moshi adapter.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.renratro.titan.autodiagnostics.AutoDiagnosticName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoshiNfcHwSupport(
    override val name: AutoDiagnosticName,
    override val id: String,
    override val configuration: MoshiAutoDiagnosticWithTimeout.Configuration
) : MoshiAutoDiagnosticWithTimeout(name, id, configuration)
