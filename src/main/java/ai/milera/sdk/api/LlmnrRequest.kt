/*
 * Discovery request pairing a host with its LLMNR address; ip serializes as "llmnrIp".
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2

data class LlmnrRequest(
    @field:b_2("host") val host: String,
    @field:b_2("llmnrIp") val ip: String
) : DiscoveryRequestType {

    /**
     * Constant LLMNRINFO tag, independent of field values.
     */
    override fun requestClass(): DiscoveryRequestClass =
        DiscoveryRequestClass.LLMNRINFO
}
