/*
 * Holds a diagnostic's name, id and timeout configuration and passes all three to
 * MoshiAutoDiagnosticWithTimeout; MoshiBtHwSupportJsonAdapter converts it to and from JSON.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass as GenerateAdapter

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@GenerateAdapter(generateAdapter = true)
data class MoshiBtHwSupport(
    override val name: AutoDiagnosticName,
    override val id: String,
    override val configuration: MoshiAutoDiagnosticWithTimeout.Configuration,
) : MoshiAutoDiagnosticWithTimeout(name, id, configuration)
