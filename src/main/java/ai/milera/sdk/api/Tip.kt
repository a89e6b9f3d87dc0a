/*
 * Holds one tip's meta block, texts, icon URL, extra info and action id as read from JSON.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * JSON keys carry a tip prefix: tipId fills id, tipIcon fills iconUrl.
 */
data class Tip(
  @SerializedName("meta")
  val meta: Meta,
  @SerializedName("tipId")
  val id: String,
  @SerializedName("tipTitle")
  val title: String,
  @SerializedName("tipShortDescription")
  val shortDescription: String,
  @SerializedName("tipLongDescription")
  val longDescription: String,
  @SerializedName("tipIcon")
  val iconUrl: String,
  @SerializedName("moreInfo")
  val moreInfo: String,
  @SerializedName("actionId")
  val actionId: String
)
