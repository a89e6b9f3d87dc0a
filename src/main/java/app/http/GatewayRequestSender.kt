/*
 * Builds an OkHttp request from a method, URL, header map and optional text body, and enqueues it
 * asynchronously through Firebase Performance's OkHttp wrapper. It uses the client held by
 * GatewayInteraction.networkTransport. Results reach only the given callback; when no client
 * exists the request is logged and dropped without calling the callback.
 */
package app.http

import ai.milera.sdk.discovery.utils.SdkLogs
import app.gateway.GatewayInteraction
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.CacheControl
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object GatewayRequestSender {

    @JvmStatic
    fun send(
        requestType: HttpMethod,
        url: String,
        headers: Map<String, String>,
        requestText: String?,
        callback: Callback?
    ) {
        SdkLogs.i("GatewayRequestHandler", "request for: $url")
        val builder = Request.Builder()
        when (requestType) {
            HttpMethod.GET -> builder.method("GET", null)
            // DELETE sends an empty body rather than null.
            HttpMethod.DELETE -> builder.method("DELETE", ByteArray(0).toRequestBody())
            else -> {
                // A missing or malformed Content-Type leaves the media type null instead of
                // throwing, so the body is sent without a declared type.
                var mt: MediaType? = null
                try {
                    val rawContentType = headers["Content-Type"]
                    if (rawContentType != null) mt = rawContentType.toMediaType()
                } catch (ignored: Exception) {
                    mt = null
                }
                val body = if (requestText != null) {
                    requestText.toRequestBody(mt)
                } else {
                    // OkHttp rejects POST and PUT without a body, so null text becomes a
                    // zero-length body.
                    ByteArray(0).toRequestBody(mt, 0, 0)
                }
                // Any method other than GET, DELETE and POST is sent as PUT.
                when (requestType) {
                    HttpMethod.POST -> builder.method("POST", body)
                    else -> builder.method("PUT", body)
                }
            }
        }
        builder.url(url)
        // FORCE_NETWORK bypasses any HTTP cache.
        val cacheControl = CacheControl.FORCE_NETWORK
        builder.cacheControl(cacheControl)
        // build headers
        builder.headers(headers.toHeaders())
        // Either the transport or its client may be null; both lead to the drop branch.
        val transport = GatewayInteraction.networkTransport
        val client = transport?.okHttpClient
        if (client != null) {
            val request = builder.build()
            // FirebasePerfOkHttpClient.enqueue takes a Call, so one is made from the client.
            val call = client.newCall(request)
            FirebasePerfOkHttpClient.enqueue(call, callback)
        } else {
            SdkLogs.s("GatewayRequestHandler", "Ignoring gateway request -- no valid local network")
        }
    }
}
