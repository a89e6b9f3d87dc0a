/*
 * Runs local client discovery as a blocking task. Call starts the discovery and then waits up to
 * 25 seconds on a one-slot queue, which the completion callback fills. Cancel is handed to the
 * discovery object, and this task owns no executor.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.LocalClientDiscovery
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

internal class LocalClientTask(
    private val context: Context,
    apiConsumer: WixiApiConsumer,
    networkTransport: WixiNetworkTransport
) : LocalClientDiscovery.PublishUpdate, DiscoveryTask {

    /**
     * Capacity 1. A second completion arriving before call takes the first one waits up to 30
     * seconds in offer and is then dropped, because offer's result is ignored.
     */
    private val resultList: LinkedBlockingQueue<Boolean> =
        LinkedBlockingQueue<Boolean>(1)

    private val localClientDiscovery: LocalClientDiscovery =
        LocalClientDiscovery(apiConsumer, networkTransport, this)

    override fun cancel() {
        // cancel active local client discovery
        localClientDiscovery.cancelLocalClient()
    }

    override val discoveryClass: List<DiscoveryRequestClass> get() {
        return listOf(
            DiscoveryRequestClass.LOCALCLIENT
        )
    }

    override fun onCompleteLocalClientDiscovery(completed: Boolean) {
        // inform that local client discovery has completed
        resultList.offer(completed, 30, TimeUnit.SECONDS)
    }

    override fun call(): Boolean {
        SdkLogs.publishLog(TECHNIQUE, "started")
        var result: Boolean? = null
        try {
            // perform local client discovery
            localClientDiscovery.performLocalClientDiscovery(context)

            // Poll returns null on timeout, and null selects the unfinished log in finally. Any
            // value, true or false, counts as success.
            result = resultList.poll(25, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e(TECHNIQUE, "was interrupted", e)
            // Interruption returns true, unlike other exceptions. Result stays null, so finally
            // logs unfinished jobs.
            return true
        } catch (e: Exception) {
            SdkLogs.e(TECHNIQUE, "encountered exception", e)
            return false
        } finally {
            if (result == null) {
                SdkLogs.publishLog(TECHNIQUE, "completed with unfinished job(s)")
            } else {
                SdkLogs.publishLog(TECHNIQUE, "completed successfully")
            }
        }

        return true
    }

    override fun toString(): String {
        // Size is 1 while a result sits untaken in the queue and 0 otherwise.
        return "$TECHNIQUE: size=${resultList.size}"
    }

    companion object {
        const val TECHNIQUE = "Tech_6"
    }
}
