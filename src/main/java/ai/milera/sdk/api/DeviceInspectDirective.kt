package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * Describes how to probe a device: the request method, protocol and URL, and the expected response.
 */
data class DeviceInspectDirective(
    @SerializedName("method") val method: String,
    @SerializedName("protocolType") val protocolType: String,
    @SerializedName("responseCode") val responseCode: Int,
    @SerializedName("responseType") val responseType: String,
    @SerializedName("url") val url: String
)
