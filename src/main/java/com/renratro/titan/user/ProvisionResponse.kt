package com.renratro.titan.user

import com.squareup.moshi.JsonClass
import app.provision.ProvisionInfo

/**
 * Result of provisioning a device: its ids, its brand and the auth tokens.
 * [toProvisionInfo] bundles them into a [ProvisionInfo].
 */
@JsonClass(generateAdapter = true)
data class ProvisionResponse(
    val contractId: String,
    val deviceId: String,
    val applicationId: String,
    val brand: String,
    val auth: AuthTokens,
) {
    fun identifiers() = ProvisionIdentifiers(contractId, deviceId, applicationId)

    /**
     * ProvisionInfo gets the same AuthTokens instance as auth, since tokens() returns it
     * unchanged.
     */
    fun toProvisionInfo() = ProvisionInfo(identifiers(), tokens(), brand)

    fun tokens() = auth
}
