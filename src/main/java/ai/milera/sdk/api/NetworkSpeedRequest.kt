/*
 * Carries a single NDT7 network speed value as a string and reports itself as the NETWORKSPEED
 * request class.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class NetworkSpeedRequest (
    @SerializedName("networkSpeedNDT7") val networkSpeedNDT7: String
) : DiscoveryRequestType {
    override fun requestClass(): DiscoveryRequestClass {
        return DiscoveryRequestClass.NETWORKSPEED
    }
}
