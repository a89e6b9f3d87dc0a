/*
 * Holds the identifiers and log stream name returned for a discovery item.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * itemType is a String here, unlike the enum in DiscoveryRequest, so any value parses.
 */
data class DiscoveryResponse(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("goId") val goId: String,
    @SerializedName("discoverId") val discoverId: String,
    @SerializedName("discoveryId") val discoveryId: String,
    @SerializedName("itemType") val itemType: String,
    @SerializedName("logStreamName") val logStreamName: String
)
