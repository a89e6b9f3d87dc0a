/*
 * Pairs a host with its DNS latency samples, to be sent as a discovery request.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class DnsLatencyRequest(
    @SerializedName("host")
    val host: String,

    @SerializedName("dnsLatencies")
    val dnsLatencies: List<Float>
) : DiscoveryRequestType {
    /**
     * Tags this request with the DNSLATENCY class.
     */
    override fun requestClass(): DiscoveryRequestClass {
        return DiscoveryRequestClass.DNSLATENCY
    }
}
