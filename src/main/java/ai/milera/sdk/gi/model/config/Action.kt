/*
 * Describes one configurable step that Gson deserializes, with SerializedName mapping snake_case
 * JSON keys onto the properties. The comments and mapping properties have no SerializedName, so
 * Gson uses their property names as keys. The transient result properties are skipped by Gson and
 * filled in at run time. The class can be cloned field by field.
 */
package ai.milera.sdk.gi.model.config

import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor.
 */
data class Action(
    @field:SerializedName("action") var action: String? = null,
    @field:SerializedName("type") var type: String? = null,
    @field:SerializedName("if_fail_execute_next") var ifFailExecuteNext: String? = null,
    var comments: String? = null,
    @field:SerializedName("urls") var urls: List<Url>? = null,
    @field:SerializedName("http_method") var httpMethod: String? = null,
    @field:SerializedName("protocol") var protocol: String? = null,
    @field:SerializedName("request_format") var requestFormat: String? = null,
    @field:SerializedName("response_format") var responseFormat: String? = null,
    @field:SerializedName("soap") var soap: Boolean? = null,
    @field:SerializedName("ports") var ports: List<Int> = listOf(),
    @field:SerializedName("failure") var failure: Failure? = null,
    @field:SerializedName("success") var success: Success? = null,
    @field:SerializedName("steps") var steps: List<Step>? = null,
    @field:SerializedName("removeFirst") var removeFirst: Int = 0,
    @field:SerializedName("removeLast") var removeLast: Int = 0,
    var mapping: SoftwareVersionMapping? = null,
    @field:SerializedName("lose_connection") var loseConnection: Boolean? = null
) : Cloneable {
    /** The last response of this action and whether it succeeded (SessionStore.record). */
    @Transient var executionResult: WixiConfigResponse? = null
    @Transient var isActionSuccess: Boolean = false

    /**
     * super.clone makes a shallow copy, so the clone shares urls, steps, ports, executionResult
     * and the other references with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
