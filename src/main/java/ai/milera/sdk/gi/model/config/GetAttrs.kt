/*
 * Carries a map string, an optional metaparam and fill value, and xpaths, json_paths and jspaths
 * lists from JSON; only map and extractVariable are non-null, defaulting to empty and false.
 */
package ai.milera.sdk.gi.model.config

import com.google.gson.annotations.SerializedName as b_2

data class GetAttrs(
    @field:b_2("map")
    var map: String = "",
    @field:b_2("metaparam")
    var metaparam: String? = null,
    @field:b_2("fillvalue")
    var fillValue: String? = null,
    @field:b_2("xpaths")
    var xpaths: List<String>? = null,
    @field:b_2("json_paths")
    var jsonPaths: List<String>? = null,
    @field:b_2("extractVariable")
    var isExtractVariable: Boolean = false,
    @field:b_2("jspaths")
    var jspaths: List<JSPath>? = null
)
