/*
 * Collects the tips and the first health item from the API consumer in the background, then
 * reports them with a final status on the main thread. The background step checks connectivity
 * before and after each fetch. A failure records NO_WIFI or NO_INTERNET and stops further work by
 * setting the aborted flag. onPostExecute keeps either connectivity status, or else chooses
 * NOT_ENROLLED, CANCELED or FINISHED, then calls the delegate and closes the health session.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.Tip
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.managementhub.SharedState.toHealthItems
import ai.milera.sdk.managementhub.SharedState.toWixiTips
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiHealthItem
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.wixicore.WixiTip
import android.content.Context
import android.os.AsyncTask

internal class HealthResultsTask(
    apiConsumer: WixiApiConsumer,
    networkTransport: WixiNetworkTransport,
    val healthCallback: HealthCheckDelegate
) : AsyncTask<Context, Any?, Context>() {
    private val tag = "HealthResultsTask"
    /**
     * These fields keep their empty or default values whenever a fetch is skipped or returns null,
     * and that is what the delegate receives.
     */
    private var tips: List<WixiTip> = emptyList()
    private var status = WixiHealthCheck.WixiHealthCheckStatus.NOT_INITIALIZED
    private var healthItem = WixiHealthItem()
    private val apiConsumer: WixiApiConsumer
    private val networkTransport: WixiNetworkTransport
    private var aborted = false

    override fun doInBackground(vararg params: Context): Context {
        // The task must be executed with at least one Context, or this index throws.
        val context = params[0]
        if (aborted) {
            return context
        }
        var connected = networkTransport.hasTransport()
        var reachable = if (connected) networkTransport.isInternetReachable() else false
        try {
            updateConnectivityStatus(connected, reachable)
            SdkLogs.s(tag, "Waiting for the checks to complete")
            if (aborted) {
                return context
            }
            val tips = apiConsumer.tips
            // With no tips, connectivity is checked again to explain the gap. If the network is
            // fine, the status stays NOT_INITIALIZED and later becomes FINISHED with empty
            // results.
            if (tips == null) {
                connected = networkTransport.hasTransport()
                reachable =
                    if (connected) {
                        networkTransport.isInternetReachable()
                    } else {
                        false
                    }
                updateConnectivityStatus(connected, reachable)
                return context
            }

            this.tips = toWixiTips(apiConsumer.healthId, tips)

            val health = apiConsumer.health
            if (health == null) {
                connected = networkTransport.hasTransport()
                reachable =
                    if (connected) {
                        networkTransport.isInternetReachable()
                    } else {
                        false
                    }
                updateConnectivityStatus(connected, reachable)
                return context
            }
            // Only the first converted health item is kept. An empty list leaves the default item.
            val list: List<WixiHealthItem> = toHealthItems(health)
            if (list.isNotEmpty()) {
                healthItem = list[0]
            }
            return context
        } catch (e: Exception) {
            SdkLogs.e(tag, "encountered exception", e)
            SdkLogs.s(tag, "doInBackground failed do to exception")
            connected = networkTransport.hasTransport()
            reachable =
                if (connected) {
                    networkTransport.isInternetReachable()
                } else {
                    false
                }
            updateConnectivityStatus(connected, reachable)
        }
        return context
    }

    override fun onPostExecute(context: Context) {
        val isOffline = status == WixiHealthCheck.WixiHealthCheckStatus.NO_INTERNET
        val wiFiNotConnected = status == WixiHealthCheck.WixiHealthCheckStatus.NO_WIFI
        // An abort from a failed connectivity check counts as a cancel. That matters only when the
        // status is not already NO_WIFI or NO_INTERNET, since those two are kept.
        val cancelled = isCancelled || aborted
        if (!isOffline && !wiFiNotConnected) {
            status = if (apiConsumer.isEnrolled()) {
                (if (cancelled) WixiHealthCheck.WixiHealthCheckStatus.CANCELED else WixiHealthCheck.WixiHealthCheckStatus.FINISHED)
            } else {
                WixiHealthCheck.WixiHealthCheckStatus.NOT_ENROLLED
            }
        }
        // Tips are copied into a new ArrayList, so the delegate gets its own list object.
        healthCallback.onFetch(status, healthItem, ArrayList(tips))
        SdkLogs.s(tag, "Final WixiHealthCheckStatus $status")
        SdkLogs.s(tag, "Final wixiHealthItem $healthItem")
        SdkLogs.s(tag, "Final wixiTipsList $tips")
        // Runs after every result, whatever the status.
        apiConsumer.cancelHealthSession()
    }

    fun updateConnectivityStatus(connected: Boolean, reachable: Boolean) {
        // A missing transport takes priority over unreachable internet. Nothing here clears
        // aborted, so once it is set it stays set for this task.
        if (!connected) {
            aborted = true
            status = WixiHealthCheck.WixiHealthCheckStatus.NO_WIFI
            return
        }
        if (!reachable) {
            aborted = true
            status = WixiHealthCheck.WixiHealthCheckStatus.NO_INTERNET
        }
    }

    /**
     * Placed after the property declarations. Kotlin runs property initializers and init blocks in
     * the order they appear, so the fields above are initialized before these assignments.
     */
    init {
        this.apiConsumer = apiConsumer
        this.networkTransport = networkTransport
    }
}
