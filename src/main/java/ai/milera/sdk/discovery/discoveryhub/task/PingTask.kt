/*
 * Runs a ping sweep as a blocking task. The sweep gets a 16-thread pool and this task as its
 * listener. Call starts the sweep and waits up to 25 seconds for a single completion value in a
 * one-slot queue. Every call ends by cancelling the sweep and shutting the pool down. Each device
 * the sweep reports raises a counter that only toString shows.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.PingSweep
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

internal class PingTask(
    context: Context,
    apiConsumer: WixiApiConsumer,
    networkTransport: WixiNetworkTransport
) :
    PingSweep.PublishUpdate,
    DiscoveryTask {

    private val pingSweep: PingSweep
    private val executorService: ExecutorService

    /**
     * Counts newPingDeviceAvailable calls. The device details string itself is not stored.
     */
    private var deviceCount: Int = 0

    private val resultList: LinkedBlockingQueue<Boolean> =
        LinkedBlockingQueue<Boolean>(1)

    init {
        // The sweep receives the application context rather than the one passed in, so it holds no
        // reference to the caller's context.
        val applicationContext: Context = context.applicationContext
        executorService = Executors.newFixedThreadPool(16)
        pingSweep = PingSweep(applicationContext, apiConsumer, networkTransport, executorService, this)
    }

    override fun cancel() {
        // cancel active ping sweep
        pingSweep.cancelPingSweep()

        try {
            executorService.shutdownNow()
        } catch (_: Exception) {
        }
    }

    override val discoveryClass: List<DiscoveryRequestClass> get() {
        return listOf(DiscoveryRequestClass.PING)
    }

    override fun newPingDeviceAvailable(deviceDetails: String) {
        deviceCount++
    }

    override fun onCompletePingSweep(completed: Boolean) {
        var offered = false
        try {
            // Offer waits up to 30 seconds for the single slot. Offered stays false on a timeout
            // or an interruption, and finally then logs "offer timed out" in both cases.
            offered = resultList.offer(completed, 30, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e(TECHNIQUE, "offer was interrupted", e)
        } finally {
            if (!offered) {
                SdkLogs.e(TECHNIQUE, "offer timed out")
            }
        }
    }

    override fun call(): Boolean {
        SdkLogs.publishLog(TECHNIQUE, "started")
        var result: Boolean? = null
        try {
            pingSweep.sweepForDevices()
            // A null result means no completion arrived within 25 seconds. Its true or false value
            // is not examined.
            result = resultList.poll(25, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e(TECHNIQUE, "was interrupted", e)
            // Interruption returns true, while other exceptions return false. Either way, the
            // finally block still runs first.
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

            // Because this sits in finally, the sweep is cancelled and the pool shut down even on
            // the early returns from the catch blocks.
            cancel()
        }

        return true
    }

    override fun toString(): String {
        return "$TECHNIQUE : ${resultList.size} count:$deviceCount"
    }

    companion object {
        const val TECHNIQUE = "Tech_1"
    }
}
