/*
 * Settings for TCP connection tests, read by Gson from snake_case keys such as num_samples and
 * sites_description.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class TcpConnectionConfig(
  @SerializedName("active")
  val active: Boolean,
  @SerializedName("timeout")
  val timeout: Int,
  @SerializedName("num_samples")
  val numSamples: Int,
  @SerializedName("resolve_dns_name")
  val resolveDnsName: Boolean,
  @SerializedName("sites_description")
  val sitesDescription: List<SiteDescription>
)
