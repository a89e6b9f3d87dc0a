/*
 * Keeps a name, id and timeout configuration for MoshiAutoDiagnosticWithTimeout, with
 * MoshiGpsHwSupportJsonAdapter supplying its JSON conversion.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass as GenerateAdapter

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@GenerateAdapter(generateAdapter = true)
data class MoshiGpsHwSupport(
    override val name: AutoDiagnosticName,
    override val id: String,
    override val configuration: MoshiAutoDiagnosticWithTimeout.Configuration,
) : MoshiAutoDiagnosticWithTimeout(name, id, configuration)
