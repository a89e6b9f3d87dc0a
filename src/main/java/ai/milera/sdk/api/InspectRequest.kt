/*
 * Request body pairing a source IP with string items, serialized as "sourceIp" and "data".
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2

data class InspectRequest(
    @field:b_2("sourceIp") val ip: String,
    @field:b_2("data") val items: List<String>
)
