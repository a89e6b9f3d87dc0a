/*
 * Wraps OkHttp for the SDK: subclasses supply the connectivity checks, local network details and
 * three clients, and the base class builds GET and health-check calls on top of them.
 * isInternetReachable runs checkBackendReachableOverPermittedTransport through retry, which pings
 * sessionManager.pingEndpoint with apiOkHttpClient. The string and binary GET helpers use
 * okHttpClient and binaryOkHttpClient and turn every failure into an empty result. The companion
 * shares one lazily built connection pool and dispatcher across all instances, and
 * addHeadersAndLoggerForApi fixes the interceptor chain for API clients.
 */
package ai.milera.sdk.wixicore

import ai.milera.sdk.api.WixiSessionManager
import ai.milera.sdk.discovery.utils.SdkLogs
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import k.DefaultInterceptor
import java.io.IOException

private const val TAG = "WixiNetworkTransport"

/**
 * The per-host and total limits are read only by the companion dispatcher below.
 */
const val MAX_CONNECTIONS_PER_HOST = 8
const val MAX_CONNECTIONS = 64
const val CONNECTION_TIMEOUT_S = 15L
const val READ_TIMEOUT_S = 15L
const val WRITE_TIMEOUT_S = 15L

const val BINARY_CONNECTION_TIMEOUT_S = 30L
const val BINARY_READ_TIMEOUT_S = 30L
const val BINARY_WRITE_TIMEOUT_S = 30L

abstract class WixiNetworkTransport constructor(
    private val sessionManager: WixiSessionManager
) {
    abstract fun hasTransport(): Boolean
    abstract fun isInternetReachableOverPermittedTransport(): Boolean
    abstract fun getLocalDnsServers(): List<String>
    abstract val localDnsServer: String
    abstract fun getLocalIpAddress(): String
    abstract fun getGatewayIp(): String
    /**
     * A null okHttpClient or binaryOkHttpClient makes the matching GET helper return an empty
     * result without sending a request, while apiOkHttpClient must always exist because the ping
     * depends on it.
     */
    abstract val okHttpClient: OkHttpClient?
    abstract val binaryOkHttpClient: OkHttpClient?
    abstract val apiOkHttpClient: OkHttpClient

    /**
     * The ping is skipped, returning false, unless the subclass reports internet over a permitted
     * transport. The response code is only logged and never decides the result.
     */
    private fun checkBackendReachableOverPermittedTransport(sessionManager: WixiSessionManager): Boolean {
        if (isInternetReachableOverPermittedTransport()) {
            try {
                // Create request for remote resource.
                val requestBuilder:Request.Builder = Request.Builder()
                requestBuilder.url(sessionManager.pingEndpoint)
                requestBuilder.method("GET", null)

                requestBuilder.get()
                val body = requestBuilder.build()

                val client = apiOkHttpClient

                val response = client.newCall(body).execute()
                SdkLogs.i(TAG, "Response code: ${response.code}")
                var responseBodyString: String? = null
                response.body?.let {
                    responseBodyString = it.string()
                    it.close()
                }
                // Only an exact body match counts, so "healthy\n" or "OK" with status 200 still
                // give false.
                val isBackendReachable = responseBodyString == "healthy"
                SdkLogs.i(TAG, "Backend Reachable = $isBackendReachable")
                return isBackendReachable
            } catch (e: Exception) {
                // Any exception, including a network failure or a bad pingEndpoint URL, ends up
                // here and yields false.
                SdkLogs.e(TAG, "encountered exception, backend not reachable", e)
            }
        }
        return false
    }

    /**
     * Runs block at most 6 times (1 call plus 5 retries), sleeping 200 ms between attempts, and
     * stops at the first true. It blocks the calling thread for about 1 s of sleeps plus the time
     * of each call.
     */
    private fun retry(block: () -> Boolean): Boolean {
        var result = block()
        var numRetries = 0
        while (!result && numRetries < 5) {
            Thread.sleep(200)
            result = block()
            numRetries++
        }
        return result
    }

    fun hasNoTransport(): Boolean {
        return !hasTransport()
    }

    fun isInternetReachable(): Boolean {
        return retry { checkBackendReachableOverPermittedTransport(sessionManager) }
    }

    fun isInternetUnreachable(): Boolean {
        return !isInternetReachable()
    }

    /**
     * Application interceptors run in the order they are added, so logging and DefaultInterceptor
     * see each request before setHeaders rewrites it. Every IOException is logged as
     * RequestTimeout whatever its cause and then rethrown.
     */
    fun OkHttpClient.Builder.addHeadersAndLoggerForApi(sessionManager: WixiSessionManager): OkHttpClient.Builder {
        addInterceptor (sessionManager.constructLoggingInterceptor())
        addInterceptor (DefaultInterceptor())
        addInterceptor(object :Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                try {
                    return chain.proceed(chain.request())
                } catch (e: IOException) {
                    val errorCode = WixiErrorCode.RequestTimeout
                    SdkLogs.e(
                        TAG, "[${errorCode.code}] ${errorCode.type}: ${errorCode.description}",
                        e
                    )
                    throw e
                }
            }
        })
        addInterceptor(object :Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return chain.proceed(sessionManager.setHeaders(chain.request()))
            }
        })
        return this
    }

    /**
     * Given an OkHttpClient to perform a GET with the url specified. The result is in a ByteArray.
     *
     * @return ByteArray.
     */
    @Throws(IOException::class)
    fun makeBinaryGetRequest(url: String): ByteArray {
        // A missing client returns the same empty array as a failed call, so callers cannot tell
        // the two apart.
        val client = binaryOkHttpClient ?: return ByteArray(0)

        // Create request for remote resource.
        val requestBuilder:Request.Builder = Request.Builder()
        requestBuilder.url(url)

        requestBuilder.get()
        val request = requestBuilder.build()
        var response:Response ?= null
        try {
            response = client.newCall(request).execute()
        } catch (e: Exception) {
            SdkLogs.e(TAG, "encountered exception", e)
        }

        return response?.let {
            if (it.isSuccessful) {
                // Reading the body sits outside the try, so an IOException thrown by bytes()
                // reaches the caller, as @Throws declares.
                it.body?.let { body -> body.bytes().also { body.close() } } ?: return ByteArray(0)
            } else {
                SdkLogs.e(TAG, "bad response: $response for url: $url ")
                it.body?.close()
                ByteArray(0)
            }
        } ?: ByteArray(0)
    }

    /**
     * Given an OkHttpClient to perform a GET with the url specified. THe result is in a String.
     *
     * @return String.
     */
    fun makeStringGetRequest(url: String): String {
        // A failed execute, a non-2xx status, a missing body and a missing client all give "". An
        // exception from body.string() is not caught.
        val client = okHttpClient ?: return ""

        // Create request for remote resource.
        val requestBuilder:Request.Builder = Request.Builder()
        requestBuilder.url(url)

        requestBuilder.get()
        val request = requestBuilder.build()
        var response:Response ?= null
        try {
            response = client.newCall(request).execute()
        } catch (e: Exception) {
            SdkLogs.e(TAG, "encountered exception", e)
        }


        return response?.let {
            if (it.isSuccessful) {
                it.body?.let { body -> body.string().also { body.close() } } ?: ""
            } else {
                SdkLogs.e(TAG, "bad response: $response for url: $url ")
                it.body?.close()
                ""
            }

        } ?: ""
    }

    companion object {
        /**
         * These are companion members, so every client built from them shares one pool and one
         * dispatcher. The dispatcher limits only enqueued async calls, while execute() calls
         * bypass it.
         */
        internal val connectionPool: ConnectionPool by lazy { ConnectionPool() }
        internal val dispatcher: Dispatcher by lazy  { Dispatcher().apply {
            maxRequests = MAX_CONNECTIONS
            maxRequestsPerHost = MAX_CONNECTIONS_PER_HOST
        }}
    }
}
