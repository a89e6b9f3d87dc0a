/*
 * Discovery request holding TCP connection times for one host; the list goes out under the JSON
 * key tcpConnectionTimes.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class TcpConnectionRequest(
  @SerializedName("host")
  val host: String,
  @SerializedName("tcpConnectionTimes")
  val connectionTimes: List<Float>
) : DiscoveryRequestType {
  override fun requestClass(): DiscoveryRequestClass {
    return DiscoveryRequestClass.TCPCONNECTIONTIME
  }
}
