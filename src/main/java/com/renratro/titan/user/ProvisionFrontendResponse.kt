/*
 * Holds four required strings: contractId, deviceId, applicationId and brand.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProvisionFrontendResponse(
    val contractId: String,
    val deviceId: String,
    val applicationId: String,
    val brand: String
)
