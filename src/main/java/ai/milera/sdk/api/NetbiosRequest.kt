/*
 * Describes a NetBIOS lookup for a host and its NetBIOS IP, and reports itself as the NETBIOSINFO
 * request class.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class NetbiosRequest (
    @SerializedName("host") val host: String,
    @SerializedName("netbiosIp") val netbiosIp: String
) : DiscoveryRequestType {
    override fun requestClass(): DiscoveryRequestClass {
        return DiscoveryRequestClass.NETBIOSINFO
    }
}
