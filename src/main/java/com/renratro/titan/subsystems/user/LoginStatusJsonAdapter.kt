/*
 * Maps the LoginStatus hierarchy to and from a flat JSON shape: a loginStatus string tag plus
 * optional provisionIdentifiers. Moshi first reads the JSON into LoginStatusInfo, and deserialize
 * then picks the status from the tag. serialize goes the other way and builds the LoginStatusInfo
 * that Moshi writes.
 */
package com.renratro.titan.subsystems.user


import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson

import com.renratro.titan.user.LoginStatus
import com.renratro.titan.user.ProvisionIdentifiers

internal class LoginStatusJsonAdapter {
    @FromJson
    fun deserialize(info: LoginStatusInfo): LoginStatus = when (info.loginStatus) {
        "provisioned" -> {
            // Only the provisioned tag needs identifiers, so a provisioned record without them
            // throws.
            val ids = info.provisionIdentifiers ?: throw IllegalStateException(
                "Provision identifiers are expected when the login status is ${info.loginStatus}"
            )
            LoginStatus.Provisioned(ids)
        }
        "neverProvisioned" -> LoginStatus.NeverProvisioned
        "provisioningNotComplete" -> LoginStatus.ProvisioningNotComplete
        "userChanged" -> LoginStatus.UserChanged
        else -> throw IllegalStateException("Unknown login status: ${info.loginStatus}")
    }

    @ToJson
    fun serialize(loginStatus: LoginStatus): LoginStatusInfo = when (loginStatus) {
        is LoginStatus.Provisioned -> LoginStatusInfo(
            loginStatus = "provisioned", provisionIdentifiers = loginStatus.provisionIdentifiers
        )
        is LoginStatus.NeverProvisioned -> LoginStatusInfo(loginStatus = "neverProvisioned")
        is LoginStatus.ProvisioningNotComplete -> LoginStatusInfo(
            loginStatus = "provisioningNotComplete"
        )
        is LoginStatus.UserChanged -> LoginStatusInfo(loginStatus = "userChanged")
    }

    @JsonClass(generateAdapter = true)
    internal data class LoginStatusInfo(
        val loginStatus: String,
        val provisionIdentifiers: ProvisionIdentifiers? = null
    )
}
