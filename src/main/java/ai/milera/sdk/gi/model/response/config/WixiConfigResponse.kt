/*
 * Mutable config response with status, body, headers, time, flags and error and KV maps;
 * WixiADResponse copies only the first four of these.
 */
package ai.milera.sdk.gi.model.response.config

data class WixiConfigResponse (
    var statusCode: Int = 0,
    var responseText: String? = null,
    var headers: Map<String, String> = HashMap(),
    var time: Long = 0,
    var isInputValidationError: Boolean = false,
    var errors: Map<String, String> = HashMap(),
    var KV: Map<String, String> = HashMap(),
    var isLooseConnection: Boolean = false

    ){

}
