/*
 * Holds partner ID, secret, app and platform credentials for Gson, and each one defaults to an
 * empty string.
 */
package ai.milera.sdk.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PartnerInfo constructor(
    @SerializedName("partnerId")         val partnerId         :String = "",
    @SerializedName("partnerSecret")     val partnerSecret     :String="",
    @SerializedName("partnerAppId")      val partnerAppId      :String="",
    @SerializedName("partnerAppSecret")  val partnerAppSecret  :String="",
    @SerializedName("partnerPlatformId") val partnerPlatformId :String="",
)
