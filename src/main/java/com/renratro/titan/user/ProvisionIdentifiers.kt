package com.renratro.titan.user

import com.squareup.moshi.JsonClass

/** Contract, device and application ids of a provisioned device. */
@JsonClass(generateAdapter = true)
data class ProvisionIdentifiers(
    val contractId: String,
    val deviceId: String,
    val applicationId: String,
)
