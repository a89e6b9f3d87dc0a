/*
 * Holds one required, non-null jwt string for a generated Moshi adapter.
 */
package com.renratro.titan.manualdiagnostics.nds.datastructures

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WixiAppProperties(val jwt: String)
