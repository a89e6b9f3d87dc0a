/*
 * Holds one required float duration in seconds; Moshi generates its JSON adapter.
 */
package com.renratro.titan.manualdiagnostics

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DurationConfig(val durationInSeconds: Float)
