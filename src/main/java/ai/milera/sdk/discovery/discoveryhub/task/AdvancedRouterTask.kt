/*
 * Runs the advanced router discovery as one blocking Callable. call() starts the discovery, then
 * blocks on a one-shot latch until the discovery reports back through the PublishUpdate callback,
 * cancel() drains the latch, or 25 seconds pass. The discovery is cancelled on every exit path,
 * and the remaining latch count decides which completion message is logged.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.AdvancedRouterDiscovery
import ai.milera.sdk.discovery.utils.SdkLogs
import android.content.Context
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

private const val TAG: String = "ARTask"

class AdvancedRouterTask(apiConsumer: WixiApiConsumer, private val context: Context) :
    DiscoveryTask, AdvancedRouterDiscovery.PublishUpdate {
    private val countDownLatch: CountDownLatch = CountDownLatch(1)
    private val advancedRouterDiscovery = AdvancedRouterDiscovery(apiConsumer, this, context)

    override val discoveryClass: List<DiscoveryRequestClass>
        get() = listOf(DiscoveryRequestClass.ROUTER)

    override fun toString(): String {
        return "Tech_7: count=" + countDownLatch.count
    }

    /**
     * The completed flag is ignored; any report releases the waiting call(), and the count check
     * keeps a repeated report harmless.
     */
    override fun onCompleteAdvancedRouterDiscovery(completed: Boolean) {
        if (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    /**
     * Returns false only when starting or waiting throws a non-interrupt exception; a timeout or
     * an interrupt still returns true.
     */
    override fun call(): Boolean {
        SdkLogs.publishLog("Tech_7", "ARTask started")
        var success = true
        try {
            advancedRouterDiscovery.initiateAdvancedDiscovery()

            /**
             * We wait for a maximum of 25 seconds to complete the advancedRouterDiscovery pipeline.
             */
            countDownLatch.await(25, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e("Tech_7", "was interrupted", e)
        } catch (e: Exception) {
            success = false
            SdkLogs.e("Tech_7", "encountered exception", e)
        } finally {
            advancedRouterDiscovery.cancelAdvancedDiscovery()

            // Zero means the callback or cancel() released the latch; a nonzero count means the
            // wait ran out or was interrupted.
            if (countDownLatch.count == 0L) {
                SdkLogs.publishLog("Tech_7", "ARTask completed successfully")
            } else {
                SdkLogs.publishLog(
                    "Tech_7", "ARTask completed with unfinished job(s)"
                )
            }
        }

        return success
    }

    /**
     * Cancels the discovery and drains the latch so a thread blocked in call() returns at once.
     */
    override fun cancel() {
        advancedRouterDiscovery.cancelAdvancedDiscovery()
        while (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }
}
