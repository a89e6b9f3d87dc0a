/*
 * Gson-mapped wrapper holding the insight resources listed under "resources".
 */
package ai.milera.sdk.api

import com.google.gson.annotations.SerializedName as b_2

internal data class InsightsResponse(
    @field:b_2("resources") val resources: List<InsightsResource>
)
