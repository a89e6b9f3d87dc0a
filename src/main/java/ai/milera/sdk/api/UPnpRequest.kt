/*
 * Pairs an IP with an XML string as a discovery request whose class is UPNP.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class UPnpRequest(
  @SerializedName("ip")
  val ip: String,
  @SerializedName("xml")
  val xml: String
) : DiscoveryRequestType {
  override fun requestClass(): DiscoveryRequestClass {
    return DiscoveryRequestClass.UPNP
  }
}
