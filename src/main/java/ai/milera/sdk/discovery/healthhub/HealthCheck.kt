/*
 * Base for a health check that reports its lifecycle to a listener. start calls onStart, runs
 * check only when the transport reports a transport and reachable internet, and calls onComplete
 * in finally. Subclasses supply check, postData and the description used as their log tag.
 */
package ai.milera.sdk.discovery.healthhub

import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import java.io.IOException

abstract class HealthCheck<T>(
    val context: Context,
    val networkTransport: WixiNetworkTransport,
    val listener: HealthCheckListener
) {
    fun start() {
        listener.onStart(this)
        try {
            if (networkTransport.hasTransport() && networkTransport.isInternetReachable()) {
                check()
            }
        } catch (e: Exception) {
            // Exceptions from check are logged and not rethrown.
            log("Failed to perform health check and post data => ${e.message}")
            SdkLogs.i(description,"encountered exception", e)
        } finally {
            listener.onComplete(this)
        }
    }

    @Throws(IOException::class, InterruptedException::class)
    abstract fun check()

    abstract val description: String

    abstract fun postData(data: T)

    fun log(message: String) {
        SdkLogs.i(description, message)
    }

    fun publishUpdate(data: String) {
        listener.onUpdate(this, data)
    }
}
