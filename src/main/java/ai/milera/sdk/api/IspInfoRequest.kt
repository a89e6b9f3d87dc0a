/*
 * Discovery request carrying ISP data as a single string.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2

data class IspInfoRequest(
    @field:b_2("ispData") val ispData: String
) : DiscoveryRequestType {

    /**
     * Returns ISPINFO for every instance, whatever ispData holds.
     */
    override fun requestClass(): DiscoveryRequestClass =
        DiscoveryRequestClass.ISPINFO
}
