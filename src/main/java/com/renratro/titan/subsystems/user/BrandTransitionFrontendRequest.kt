/*
 * Holds the single required migrateContract flag for Moshi JSON conversion.
 */
package com.renratro.titan.subsystems.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandTransitionFrontendRequest(
    val migrateContract: Boolean
)
