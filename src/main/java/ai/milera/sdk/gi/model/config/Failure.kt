/*
 * Holds failure codes and strings from JSON; either stays null when absent.
 */
package ai.milera.sdk.gi.model.config

import com.google.gson.annotations.SerializedName as b_2

data class Failure(
    @field:b_2("codes")
    var codes: List<Int>? = null,
    @field:b_2("strings")
    var strings: List<String>? = null
)
