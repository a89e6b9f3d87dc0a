/*
 * Data class whose name, id and configuration override and are passed up to
 * MoshiAutoDiagnosticWithTimeout; the annotation makes Moshi use MoshiSDCardRWJsonAdapter.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass
import com.renratro.titan.autodiagnostics.AutoDiagnosticName

@JsonClass(generateAdapter = true)
data class MoshiSDCardRW(
    override val name: AutoDiagnosticName,
    override val id: String,
    override val configuration: MoshiAutoDiagnosticWithTimeout.Configuration,
) : MoshiAutoDiagnosticWithTimeout(name, id, configuration)
