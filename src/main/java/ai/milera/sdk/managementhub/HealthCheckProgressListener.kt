/*
 * Follows the health checks started by StartHealthCheckTask, using a latch with one count per
 * check type. On each update it waits 7 seconds and then loads tips and health from the task's api
 * consumer. It stores them on the task and pushes a RUNNING progress through applyProgress.
 * Between steps it checks the task's stopped flag, its cancellation and the latch, so a stopped
 * run or a finished latch cuts the update short. Completions count the latch down: the first
 * completion fires onHealthStarted, and the one that brings the count to zero fires onHealthEnded.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.Tip
import ai.milera.sdk.discovery.healthhub.HealthCheck
import ai.milera.sdk.discovery.healthhub.HealthCheckListener
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiHealthItem

internal class HealthCheckProgressListener(val sHctask: StartHealthCheckTask, 
                                  val latch: java.util.concurrent.CountDownLatch) : HealthCheckListener {

    /**
     * Atomic so that only one onComplete call wins the false-to-true switch, even when completions
     * come from several threads.
     */
    private val startNotified = java.util.concurrent.atomic.AtomicBoolean(false)

    override fun onStart(operation: HealthCheck<*>) {
        SdkLogs.i("${sHctask.logTag}", "HealthCheck ${latch.count} Started")
        SdkLogs.i("${sHctask.logTag}", "[${operation.description}] Started")
    }

    override fun onUpdate(operation: HealthCheck<*>, message: String) {
        val localApiConsumer = sHctask.apiConsumer
        val localNetworkTransport = sHctask.networkTransport

        SdkLogs.i("${sHctask.logTag}", "[${operation.description}] Received $message")

        // If there is no transport or the internet is unreachable, the whole task is marked
        // stopped. Later updates then skip the fetch and only log.
        if (localNetworkTransport.hasNoTransport() || localNetworkTransport.isInternetUnreachable()) {
            sHctask.stopped = true
            return
        }
        try {
            if (!sHctask.stopped && !sHctask.isCancelled && latch.count > 0) {
                // wait, then load tips
                Thread.sleep(7000)
                SdkLogs.i("${sHctask.logTag}", "Current Latch Count = ${latch.count}")
                if (sHctask.stopped || sHctask.isCancelled) return
                if (latch.count <= 0) return
                val tips: List<Tip>? = localApiConsumer.tips
                if (tips != null) {
                    // Every tip is stamped with the consumer's health id. When tips is null, the
                    // previously stored list is kept.
                    sHctask.tipsList = SharedState.toWixiTips(localApiConsumer.healthId, tips)
                }
                SdkLogs.i("${sHctask.logTag}", "Fetching tips")
                //Fetch Health
                if (sHctask.stopped || sHctask.isCancelled) return
                if (latch.count <= 0) return
                val enrollHealth = localApiConsumer.health
                if (enrollHealth != null) {
                    val h: List<WixiHealthItem> = SharedState.toHealthItems(enrollHealth)
                    if (h.isNotEmpty()) {
                        // Only the first converted health item is kept; an empty result leaves the
                        // earlier item in place.
                        sHctask.healthItem = h[0]
                    }
                }
                SdkLogs.i("${sHctask.logTag}", "Fetching Health")
                if (sHctask.stopped || sHctask.isCancelled) return
                if (latch.count <= 0) return

                val progressDetails = HealthOnProgressDetails(
                    WixiHealthCheck.WixiHealthCheckStatus.RUNNING,
                    sHctask.healthItem,
                    sHctask.tipsList
                )
                sHctask.applyProgress(progressDetails)
            } else{
                SdkLogs.i("${sHctask.logTag}", "Returning for current Latch Count = ${latch.count}")
            }
        } catch (e: Exception) {
            SdkLogs.e("${sHctask.logTag}", "encountered exception", e)

            // Only a lost network stops the task; other exceptions leave it running so that later
            // updates try again.
            if (localNetworkTransport.hasNoTransport() || localNetworkTransport.isInternetUnreachable()) {
                sHctask.stopped = true
            }
        }
    }

    override fun onComplete(operation: HealthCheck<*>) {
        SdkLogs.s("${sHctask.logTag}", operation.description.plus(" onComplete"))
        SdkLogs.s("${sHctask.logTag}", "HealthCheck ${latch.count} onComplete")
        // Checked before the countdown. The first completion fires onHealthStarted, whatever
        // the number of checks.
        if (startNotified.compareAndSet(false, true)) {
            sHctask.callback.onHealthStarted()
        }
        latch.countDown()
        // With a latch of 3, the third completion takes the count to 0 and ends the run.
        if (latch.count.equals(0L)) {
            sHctask.callback.onHealthEnded()
        }
    }
}
