/*
 * Runs Bonjour (DNS-SD) discovery as a blocking Callable. call() starts BonjourDiscovery, built on
 * an Rx2DnssdBindable for the given context, then waits on a one-shot latch until the discovery
 * calls onComplete, cancel() drains the latch, or 25 seconds pass. The discovery is stopped on
 * every exit path, and the latch count picks the completion message.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.BonjourDiscovery
import ai.milera.sdk.discovery.utils.SdkLogs
import android.content.Context
import com.github.druk.rx2dnssd.Rx2DnssdBindable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class BonjourTask(context: Context, apiConsumer: WixiApiConsumer) : DiscoveryTask,
    BonjourDiscovery.BonjourDiscoveryListener {
    private val countDownLatch: CountDownLatch = CountDownLatch(1)
    /**
     * This task passes itself as the listener, so onComplete below is where the discovery signals
     * it has finished.
     */
    private val bonjourManager: BonjourDiscovery = BonjourDiscovery(
        Rx2DnssdBindable(context), apiConsumer, this
    )

    override val discoveryClass: List<DiscoveryRequestClass>
        get() = listOf(DiscoveryRequestClass.BONJOUR)

    override fun toString(): String {
        return "Tech_3: count=" + countDownLatch.count
    }

    /**
     * The success flag is ignored, and the count check makes repeat calls harmless.
     */
    override fun onComplete(success: Boolean) {
        if (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    /**
     * Returns false only on a non-interrupt exception; a timeout or an interrupt still returns
     * true.
     */
    override fun call(): Boolean {
        SdkLogs.publishLog("Tech_3", "started")

        var success = true
        try {
            bonjourManager.start()

            /**
             * We wait for a maximum of 25 seconds to complete the bonjourManager pipeline.
             */
            countDownLatch.await(25, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e("Tech_3", "was interrupted", e)
        } catch (e: Exception) {
            success = false
            SdkLogs.e("Tech_3", "encountered exception", e)
        } finally {
            bonjourManager.stop()

            if (countDownLatch.count == 0L) {
                SdkLogs.publishLog("Tech_3", "completed successfully")
            } else {
                SdkLogs.publishLog("Tech_3", "completed with unfinished job(s)")
            }
        }

        return success
    }

    /**
     * Stops discovery and drains the latch so a thread blocked in call() returns at once.
     */
    override fun cancel() {
        bonjourManager.stop()
        while (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }
}
