/*
 * Health result: one overall score plus maps of per-key scores, flags and ISP parameters.
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName

/**
 * These fields are non-null in Kotlin, but Gson sets them by reflection, so a missing key can
 * still leave null.
 */
data class Health(
    @SerializedName("meta")
    val meta: Meta,
    @SerializedName("healthId")
    val id: String,
    @SerializedName("healthScore")
    val score: Float,
    @SerializedName("siteScores")
    val siteScores: Map<String, Float>,
    @SerializedName("capabilities")
    val capabilities: Map<String, Boolean>,
    @SerializedName("ispParameters")
    val ispParameters: Map<String, String>,
    @SerializedName("internetHealth")
    val internetHealth: Map<String, Float>
)
