/*
 * Wraps reverse DNS resolution as a blocking task. Call starts the manager's resolve and waits up
 * to 25 seconds for onDnsResolution to place one value in a one-slot queue. Cancel is passed
 * straight to the manager. A missing result is written with the error logger, while every other
 * outcome uses publishLog.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.ReverseDnsManager
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

internal class ReverseDnsTask (
    context: Context,
    apiConsumer: WixiApiConsumer,
    networkTransport: WixiNetworkTransport
) : ReverseDnsManager.PublishUpdate, DiscoveryTask {

    private val reverseDnsManager: ReverseDnsManager

    private val resultList: LinkedBlockingQueue<Boolean> =
        LinkedBlockingQueue<Boolean>(1)

    init {
        reverseDnsManager = ReverseDnsManager(context, apiConsumer, networkTransport, this)
    }

    override fun cancel() {
        // cancel active reverse dns
        reverseDnsManager.cancel()
    }

    override val discoveryClass: List<DiscoveryRequestClass> get() {
        return listOf(
            DiscoveryRequestClass.REVERSEDNS
        )
    }

    /**
     * Offer waits up to 30 seconds when the slot is full. Its result is ignored, so a value that
     * cannot fit is dropped.
     */
    override fun onDnsResolution(completed: Boolean) {
        // inform that reverse dns has completed
        resultList.offer(completed, 30, TimeUnit.SECONDS)
    }

    override fun call(): Boolean {
        SdkLogs.publishLog(TECHNIQUE, "started")
        var result: Boolean? = null
        try {
            // perform dns resolution
            reverseDnsManager.resolve()

            // block calling thread until discovery thread provides status
            result = resultList.poll(25, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e(TECHNIQUE, "was interrupted", e)
            // Interruption returns true with result still null, so finally logs unfinished jobs.
            // Other exceptions return false.
            return true
        } catch (e: Exception) {
            SdkLogs.e(TECHNIQUE, "encountered exception", e)
            return false
        } finally {
            if (result == null) {
                // Null comes from the poll timing out. Any delivered value, even false, takes the
                // success branch.
                SdkLogs.e(TECHNIQUE, "completed with unfinished job(s)")
            } else {
                SdkLogs.publishLog(TECHNIQUE, "completed successfully")
            }
        }

        return true
    }

    override fun toString(): String {
        return "$TECHNIQUE: size=${resultList.size}"
    }

    companion object {
        const val TECHNIQUE = "Tech_9"
    }
}
