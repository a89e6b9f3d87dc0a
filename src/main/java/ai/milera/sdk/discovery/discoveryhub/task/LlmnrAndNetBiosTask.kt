/*
 * Runs LLMNR and NetBIOS discovery as one task. It starts a single discovery object on a
 * one-thread executor, then blocks the caller until both completion callbacks arrive or 25 seconds
 * pass. A latch with a count of 2 is shared between the two callbacks, which lower it, and call,
 * which waits on it and reads the remaining count to pick its closing log. Cancel shuts the
 * executor down and drains the latch so that a waiting call returns at once.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.LlmnrAndNetBiosDiscovery
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class LlmnrAndNetBiosTask(
    private val context: Context,
    private val apiConsumer: WixiApiConsumer,
    private val networkTransport: WixiNetworkTransport
) : LlmnrAndNetBiosDiscovery.PublishUpdate, DiscoveryTask {

    private val executorService: ExecutorService = Executors.newFixedThreadPool(1)

    /**
     * One count per protocol. For example, if only the LLMNR callback arrives, the count stays at
     * 1, and after the timeout call logs unfinished jobs.
     */
    private val countDownLatch: CountDownLatch = CountDownLatch(2)

    /**
     * Draining the latch to zero releases any thread blocked in await in call, so a cancelled run
     * ends without waiting out the 25 seconds.
     */
    override fun cancel() {
        try {
            executorService.shutdownNow()
        } catch (ignored: Exception) {
        }

        // TO DO:  cleaner way to do this?
        //  or track which task (llmnr or netbios) has/hasn't completed?
        //  or separate the countdownLatch into 2 discovery tasks?
        while (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    override val discoveryClass: List<DiscoveryRequestClass> get() {
        return listOf(
            DiscoveryRequestClass.LLMNRINFO,
            DiscoveryRequestClass.NETBIOSINFO
        )
    }

    override fun onCompleteLlmnrDiscovery(completed: Boolean) {
        // Both callbacks lower the same count. Any two completion calls in total, from either
        // protocol, bring it to zero.
        if (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    override fun onCompleteNetBiosDiscovery(completed: Boolean) {
        if (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    override fun call(): Boolean {
        SdkLogs.publishLog(TECHNIQUE, "started")
        SdkLogs.publishLog(PLATFORM_TECHNIQUE, "started")
        try {
            // The discovery object gets this task as its listener, so its completion callbacks
            // count down the latch awaited below. It also gets the task's executor, which this
            // task shuts down afterwards.
            LlmnrAndNetBiosDiscovery(
                context, apiConsumer, networkTransport, this, executorService
            ).discoverLlmnrAndNetBios()

            // block until required number of jobs have been counted down
            countDownLatch.await(25, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            // Interruption is only logged and falls through to return true. Any other exception
            // returns false.
            SdkLogs.e(TECHNIQUE, "was interrupted", e)
            SdkLogs.e(PLATFORM_TECHNIQUE, "was interrupted", e)
        } catch (e: Exception) {
            SdkLogs.e(TECHNIQUE, "encountered exception", e)
            SdkLogs.e(PLATFORM_TECHNIQUE, "encountered exception", e)
            return false
        } finally {
            try {
                // This runs after every outcome, including completion, timeout and exceptions, and
                // stops any discovery work still on the executor.
                executorService.shutdownNow()
            } catch (_: Exception) {
            }

            // The boolean returned by await is not kept, so the remaining count decides the log.
            // Zero means both callbacks ran or cancel drained the latch.
            if (countDownLatch.count == 0L) {
                SdkLogs.publishLog(TECHNIQUE, "completed successfully")
                SdkLogs.publishLog(PLATFORM_TECHNIQUE, "completed successfully")
            } else {
                SdkLogs.publishLog(TECHNIQUE, "completed with unfinished job(s)")
                SdkLogs.publishLog(PLATFORM_TECHNIQUE, "completed with unfinished job(s)")
            }
        }

        return true
    }

    override fun toString(): String {
        return "$TECHNIQUE: count=${countDownLatch.count}"
    }

    companion object {
        const val TECHNIQUE = "Tech_5"
        const val PLATFORM_TECHNIQUE = "Tech_4"
    }
}
