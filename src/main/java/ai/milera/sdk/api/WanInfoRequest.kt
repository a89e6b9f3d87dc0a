/*
 * WAN info discovery request; unlike the router request, every field, controlData included, is
 * required and non-null.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class WanInfoRequest(
  @SerializedName("ip")
  val ip: String,
  @SerializedName("make")
  val make: String,
  @SerializedName("model")
  val model: String,
  @SerializedName("data")
  val data: String,
  @SerializedName("controlData")
  val controlData: String
) : DiscoveryRequestType {
  /**
   * Always reports WANINFO as its class.
   */
  override fun requestClass(): DiscoveryRequestClass {
    return DiscoveryRequestClass.WANINFO
  }
}
