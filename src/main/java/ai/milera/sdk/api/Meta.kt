/*
 * Holds string metadata for a discovery record: several IDs, a creation time with its format and
 * timezone, and a log. Gson maps each field under a name equal to its property name.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("goId") val goId: String,
    @SerializedName("discoverId") val discoverId: String,
    @SerializedName("discoveryId") val discoveryId: String,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("createdAtFormat") val createdAtFormat: String,
    @SerializedName("createdAtTimezone") val createdAtTimezone: String,
    @SerializedName("log") val log: String
)
