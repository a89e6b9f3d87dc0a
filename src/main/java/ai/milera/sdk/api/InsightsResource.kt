/*
 * Gson-mapped pair of a DiscoveryResponse key and its JSON payload, left as an untyped JsonElement
 * tree.
 */
package ai.milera.sdk.api

import com.google.gson.JsonElement as i_2
import com.google.gson.annotations.SerializedName as b_2

internal data class InsightsResource(
    @field:b_2("itemKey") val itemKey: DiscoveryResponse,
    @field:b_2("itemJson") val itemJson: i_2
)
