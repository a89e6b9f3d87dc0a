/*
 * Pairs an IP with a list of hostnames and reports itself as the REVERSEDNS request class.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class ReverseDnsRequest (
    @SerializedName("ip") val ip: String,
    @SerializedName("hostnames") val hostnames: List<String>

) : DiscoveryRequestType {
    override fun requestClass(): DiscoveryRequestClass {
        return DiscoveryRequestClass.REVERSEDNS
    }
}
