package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * Data class that represents a Discover request.
 */
data class DiscoveryRequest(
    @SerializedName("itemType") val itemType: DiscoveryRequestClass,
    @SerializedName("itemJson") val itemJson: String
)
