package ai.milera.sdk.gi.model.config

import com.google.gson.annotations.SerializedName

/**
 * One step of a chained action: the name of the action to run.
 */
data class Step(
    @field:SerializedName("action") val action: String? = null
)
