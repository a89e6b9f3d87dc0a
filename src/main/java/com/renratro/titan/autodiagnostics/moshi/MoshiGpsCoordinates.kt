/*
 * Holds a name, id and timeout configuration forwarded to MoshiAutoDiagnosticWithTimeout;
 * MoshiGpsCoordinatesJsonAdapter handles its JSON form.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass as GenerateAdapter

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@GenerateAdapter(generateAdapter = true)
data class MoshiGpsCoordinates(
    override val name: AutoDiagnosticName,
    override val id: String,
    override val configuration: MoshiAutoDiagnosticWithTimeout.Configuration,
) : MoshiAutoDiagnosticWithTimeout(name, id, configuration)
