package ai.milera.sdk.api

import S2.SerializedName

/**
 * One entry of TcpConnectionConfig.sitesDescription, pairing a hostname with its description.
 */
data class SiteDescription(
  @SerializedName("hostname")
  val hostname: String,
  @SerializedName("description")
  val description: String
)
