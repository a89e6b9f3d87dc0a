/*
 * Delivers one discovery status to a DiscoveryDelegate, either to its callback or into its
 * statusQueue, depending on kind.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiDiscovery
import java.util.concurrent.TimeUnit

internal class DiscoveryStatusTask(
    private val owner: DiscoveryDelegate,
    private val s: WixiDiscovery.WixiDiscoveryStatus,
    private val kind: Int,                                   // 0 = main-thread callback, else queue.offer
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.callback?.onDiscoveryStatusChange(s)
            else -> {
                // Stays null if offer throws, so the finally block logs the timeout message after
                // an exception as well as after a real 30-second timeout.
                var added: Boolean? = null
                try {
                    // Waits up to 30 seconds for call to drain the single queue slot.
                    added = owner.statusQueue.offer(
                        s,
                        30L,
                        TimeUnit.SECONDS,
                    )
                } catch (e: InterruptedException) {
                    SdkLogs.e("DiscoveryDelegate", "was interrupted", e)
                } catch (e: Exception) {
                    SdkLogs.e("DiscoveryDelegate", "encountered exception", e)
                } finally {
                    if (added != true) {
                        SdkLogs.e("DiscoveryDelegate", "offer timed out")
                    }
                }
            }
        }
    }
}
