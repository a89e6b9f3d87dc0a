/*
 * Holds the decoded auth tokens and their expiry time as a value class built by Moshi.
 */
package com.renratro.titan.di.login

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LolaAuthTokens(
    val expiresAt: Long,
    val accessToken: String,
    val idToken: String,
    val auOneToken: String
) {
    // Hash and text list the fields in JSON order, not constructor order
    override fun hashCode(): Int {
        // Equality still comes from the data class and compares all four fields, so it stays
        // consistent with this hash.
        var result = accessToken.hashCode()
        result = result * 31 + idToken.hashCode()
        result = result * 31 + auOneToken.hashCode()
        return result * 31 + expiresAt.hashCode()
    }

    override fun toString(): String =
        "LolaAuthTokens(accessToken=$accessToken, idToken=$idToken, auOneToken=$auOneToken, expiresAt=$expiresAt)"
}
