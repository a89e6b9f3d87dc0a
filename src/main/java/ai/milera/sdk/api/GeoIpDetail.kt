/*
 * Wraps a GeoIpResponse found under the JSON key response.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class GeoIpDetail(
    @SerializedName("response")
    val response: GeoIpResponse,
)
