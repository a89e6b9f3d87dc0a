/*
 * Holds one Bonjour service record (address, TXT data, service type, host and name) and tags it as
 * a BONJOUR discovery item.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * Data class that represents a Bonjour item.
 */
data class BonjourRequest(
    @SerializedName("ip") val ip: String,
    @SerializedName("txt") val txt: String,
    @SerializedName("serviceType") val serviceType: String,
    @SerializedName("hostname") val hostname: String,
    @SerializedName("name") val name: String,
    @SerializedName("service") val service: String
) : DiscoveryRequestType {
    /**
     * Returns a fixed tag, so callers can route any item by its DiscoveryRequestClass without
     * checking the concrete type.
     */
    override fun requestClass(): DiscoveryRequestClass {
        return DiscoveryRequestClass.BONJOUR
    }
}
