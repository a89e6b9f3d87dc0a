/*
 * Groups the diagnostics that are read from and written to JSON.
 */
package com.renratro.titan.autodiagnostics.moshi

import com.squareup.moshi.JsonClass as GenerateAdapter

@GenerateAdapter(generateAdapter = true)
data class MoshiDiagnosticSuite(val diagnostics: List<MoshiAutoDiagnostic>)
