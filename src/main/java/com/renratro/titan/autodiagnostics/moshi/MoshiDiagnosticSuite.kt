package com.renratro.titan.autodiagnostics.moshi

import jsonlib.GenerateAdapter

/**
 * The list holds the base type, so each element is decoded by whatever adapter the registry
 * returns for that type.
 */
@GenerateAdapter(generateAdapter = true)
data class MoshiDiagnosticSuite(val diagnostics: List<MoshiAutoDiagnostic>)
