/*
 * Wraps a single required ProvisionStatus read from a JSON object.
 */
package com.renratro.titan.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginProvisionStatusInfo(
    val provisionStatus: ProvisionStatus
)
