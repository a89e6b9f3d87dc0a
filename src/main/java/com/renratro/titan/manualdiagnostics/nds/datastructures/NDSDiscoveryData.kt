/*
 * Carries an optional discovery id that defaults to null when absent.
 */
package com.renratro.titan.manualdiagnostics.nds.datastructures

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NDSDiscoveryData(val discoveryId: String? = null)
