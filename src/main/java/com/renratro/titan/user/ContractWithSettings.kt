/*
 * Holds one contract with its settings; settings and photoCloudEligibility may be null, and every
 * other property is required when read from JSON.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContractWithSettings(
    val contractId: String,
    val mdn: String,
    val serviceEnabled: Boolean,
    val enrolledModelCode: String,
    val metadata: ContractMetadata,
    val settings: ContractSettings?,
    val brand: String,
    val brandTransition: BrandTransition,
    val photoCloudEligibility: Boolean?
)
