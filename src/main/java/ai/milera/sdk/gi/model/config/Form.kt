/*
 * Holds form attributes from JSON: an untyped add_attrs value, plus update and skip lists that
 * share the UpdateAttrs type.
 */
package ai.milera.sdk.gi.model.config

import com.google.gson.annotations.SerializedName as b_2

data class Form(
    @field:b_2("add_attrs")
    var addAttrs: Any? = null,
    @field:b_2("update_attrs")
    var updateAttrs: List<UpdateAttrs>? = null,
    @field:b_2("skip_attrs")
    var skipAttrs: List<UpdateAttrs>? = null
)
