/*
 * Gson model that reads an optional partnerInfo object from JSON and is kept from shrinking.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2
import androidx.annotation.Keep

@Keep
data class WixiSdkJson(
    @b_2(value = "partnerInfo") val partnerInfo: PartnerInfo?
)
