package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class PingRequest (
    /**
     * The IP address to ping.
     */
    @SerializedName("ip") val ip: String,
    /**
     * (Optional) A mac address for the IP.
     */
    @SerializedName("mac") val mac: String?
) : DiscoveryRequestType {
    /**
     * The mac may be null; only the IP is needed for a ping.
     */
    override fun requestClass(): DiscoveryRequestClass {
        return DiscoveryRequestClass.PING
    }
}
