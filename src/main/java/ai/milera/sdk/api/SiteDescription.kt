/*
 * Pairs a hostname with a description under JSON keys of the same names.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

data class SiteDescription(
  @SerializedName("hostname")
  val hostname: String,
  @SerializedName("description")
  val description: String
)
