/*
 * Router discovery payload whose JSON keys match the property names; only data must be supplied,
 * while ip, make and model may stay null.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class RouterRequest(
  @SerializedName("ip")
  val ip: String? = null,
  @SerializedName("make")
  val make: String? = null,
  @SerializedName("model")
  val model: String? = null,
  @SerializedName("data")
  val data: String
) : DiscoveryRequestType {
  /**
   * Reports ROUTER as the class of this request.
   */
  override fun requestClass(): DiscoveryRequestClass {
    return DiscoveryRequestClass.ROUTER
  }
}
