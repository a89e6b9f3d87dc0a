/*
 * Data holder that wraps a string map, defaulting to an empty HashMap.
 */
package ai.milera.sdk.gi.model

data class GeneralCallBackResponse(
    var keyValue: Map<String, String> = HashMap()
)
