/*
 * Turns OkHttp responses into WixiConfigResponse objects and header maps. A null response is
 * treated as a timeout and yields the session's global key-value cache with a fixed timeout text.
 * toConfigResponse reads and closes the body itself and then passes the text to
 * buildConfigResponse. buildConfigResponse reads the body only when it gets no pre-read text, and
 * falls back to the status message when the body is absent.
 */
package app.http

import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import app.util.SessionStore
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

object GatewayResponses {

    @JvmStatic
    fun toHeaderMap(response: Response): Map<String, String> {
        val headers = response.headers
        // A response with no headers gives an empty map.
        if (headers.size == 0) return emptyMap()
        val result: MutableMap<String, String> = HashMap()
        // names() is case-insensitive and sorted
        val names: Set<String> = headers.names()
        // Each distinct name gives one entry, and headers[name] returns the last value for that
        // name, so repeated headers collapse to their last value.
        for (name in names) {
            val value = headers[name]
            if (value != null) result[name] = value
        }
        return result
    }

    @JvmStatic
    fun toConfigResponse(response: Response?): WixiConfigResponse {
        if (response == null) {
            val ret = WixiConfigResponse()
            ret.KV = SessionStore.GIGlobalKeyValueCache as Map<String, String>
            ret.responseText = "Timeout error!"
            SdkLogs.i("GatewayRequestHandler", "Timeout error!")
            return ret
        }
        val rawBody = response.body
        val bodyText: String? = if (rawBody != null) {
            // string() consumes the one-shot body, and closing it releases the connection.
            val buf2 = rawBody.string()
            rawBody.close()
            buf2
        } else {
            null
        }
        // When there is no body, bodyText is null, and buildConfigResponse finds no body either
        // and uses the status message.
        return buildConfigResponse(response, bodyText)
    }

    /**
     * toConfigResponse for a Callback's onResponse: a body that cannot be read goes to the
     * callback's onFailure, and null is returned.
     */
    @JvmStatic
    fun toConfigResponseOrFailure(call: Call, response: Response, callback: Callback): WixiConfigResponse? =
        try {
            toConfigResponse(response)
        } catch (e: IOException) {
            // A read failure is reported as onFailure, and null tells the caller to stop handling
            // the response.
            callback.onFailure(call, e)
            null
        }

    @JvmStatic
    fun buildConfigResponse(response: Response?, preReadBody: String?): WixiConfigResponse {
        val ret = WixiConfigResponse()
        if (response == null) {
            ret.KV = SessionStore.GIGlobalKeyValueCache as Map<String, String>
            ret.responseText = "Timeout error!"
        } else {
            // The status code is stored for every response, including error codes.
            ret.statusCode = response.code
            var text = if (preReadBody != null) {
                preReadBody
            } else {
                val buffered = response.body
                val read = if (buffered != null) {
                    val buf2 = buffered.string()
                    buffered.close()
                    buf2
                } else {
                    null
                }
                // With no body text, responseText becomes the status message, for example "Not
                // Found" for a 404.
                read ?: response.message
            }
            ret.responseText = text
            ret.headers = toHeaderMap(response)
            // This is the local clock time at which the response headers arrived.
            ret.time = response.receivedResponseAtMillis
        }
        return ret
    }
}
