package ai.milera.sdk.gi.model.config

import com.google.gson.annotations.SerializedName

/**
 * The login formula of one software version; it overrides the formula named by an update attr.
 */
data class SoftwareVersionMapping(
    @field:SerializedName("login_formula_name") val loginFormulaName: String? = null
)
