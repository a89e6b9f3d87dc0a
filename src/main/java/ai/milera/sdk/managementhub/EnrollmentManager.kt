/*
 * Coordinates discovery polling and enrollment work on shared thread pools, and reports each
 * status change to a listener on the main thread. A discovery session starts in onDiscoveryInit,
 * which replaces both latches, sets RUNNING and submits phases 0 and 1 of DiscoveryPhaseRunnable.
 * The onDiscoveryPost callbacks release those latches, so polling starts and later discovery ends.
 * Every status change except that reset goes through setDiscoveryStatus, where FINISHED, CANCELED
 * and NOT_ENROLLED are final until the next session.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiCore
import ai.milera.sdk.wixicore.WixiDiscovery.WixiDiscoveryStatus
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

internal class EnrollmentManager(
    val apiConsumer: WixiApiConsumer,
    val networkTransport: WixiNetworkTransport,
) : WixiApiConsumer.DiscoveryPostCallback {

    /**
     * Runs the two blocking discovery phases and the enrollment tasks, so a phase that waits does
     * not stall the scheduled poll.
     */
    val executor: ExecutorService = Executors.newFixedThreadPool(16)
    val scheduledExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(4)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both latches are vars because a CountDownLatch cannot be reset, so onDiscoveryInit swaps in
     * new ones for each session.
     */
    var scheduleLatch = CountDownLatch(1)
    var completeLatch = CountDownLatch(1)
    val status =
        AtomicReference(WixiDiscoveryStatus.NOT_INITIALIZED)

    var pollListener: DiscoveryDelegate? = null
    lateinit var discoveryScheduler: DiscoveryScheduler
    /**
     * Holds at most one repeating poll, because schedulePoll cancels the previous future before it
     * stores a new one.
     */
    var pollFuture: ScheduledFuture<*>? = null
    var lastPollResult: DevicePollResult? = null

    fun endDiscovery() {
        // When the session was already canceled, this skips the final poll, and the status stays
        // CANCELED.
        if (status.get() != WixiDiscoveryStatus.CANCELED) {
            // execute immediately and wait for completion
            val latch = CountDownLatch(5)
            // Replaces any running poll with a faster one that starts at once and shares this
            // 5-count latch, so the wait below ends early only once the latch reaches zero.
            schedulePoll(3L, latch)
            try {
                latch.await(20, TimeUnit.SECONDS)
            } catch (e: Exception) {
                SdkLogs.e(tag, "encountered exception", e)
            } finally {
                val success = latch.count == 0L
                stopPoll()
                if (success) {
                    SdkLogs.s(tag, "endDiscovery completed successfully")
                } else {
                    SdkLogs.s(tag, "endDiscovery completed with unfinished job(s)")
                }
            }
        }
    }

    @Synchronized
    fun setDiscoveryStatus(requestedStatus: WixiDiscoveryStatus, result: DevicePollResult?) {
        // Connectivity and lifecycle checks override the requested status, in this order. For
        // example, a request for RUNNING with transport present but no enrollment becomes
        // NOT_ENROLLED.
        var pollStatus = requestedStatus
        if (networkTransport.hasNoTransport()) {
            pollStatus = WixiDiscoveryStatus.NO_WIFI
        } else if (scheduledExecutor.isShutdown) {
            pollStatus = WixiDiscoveryStatus.CANCELED
        } else if (!apiConsumer.isEnrolled()) {
            pollStatus = WixiDiscoveryStatus.NOT_ENROLLED
        } else if (networkTransport.isInternetUnreachable()) {
            pollStatus = WixiDiscoveryStatus.NO_INTERNET
        }
        val wixiDiscoveryStatus: WixiDiscoveryStatus = status.get()
        // NO_WIFI and NO_INTERNET are not final, so a later call can still replace them.
        // @Synchronized keeps this read and the set below together when threads call at the same
        // time.
        if (
            wixiDiscoveryStatus != WixiDiscoveryStatus.FINISHED &&
            wixiDiscoveryStatus != WixiDiscoveryStatus.CANCELED &&
            wixiDiscoveryStatus != WixiDiscoveryStatus.NOT_ENROLLED
        ) {
            status.set(pollStatus)
            // The listener is always called on the main looper, with the status that was just
            // stored.
            mainHandler.post {
                pollListener?.onDiscoveryUpdated(result, pollStatus)
            }
        }
    }

    fun schedulePoll(interval: Long, latch: CountDownLatch?) {
        SdkLogs.i(tag, "scheduling POLL interval: $interval sec")
        pollFuture?.let { cancelFuture(it) }
        val pollRunnable = EnrollmentTask2(6, latch, this)
        // An initial delay of 0 runs the first poll at once. The rate is fixed in seconds, so
        // calls pass 5 for normal polling and 3 for the final run.
        pollFuture = scheduledExecutor.scheduleAtFixedRate(pollRunnable, 0L, interval, TimeUnit.SECONDS)
    }

    /**
     * Runs the task of the given kind (4 enrolls) on the executor.
     */
    fun enroll(kind: Int, callback: WixiCore.EnrollmentCompleteCallbackWithStatus) {
        executor.execute(EnrollmentTask2(kind, this, callback))
    }

    fun stopPoll() {
        SdkLogs.i(tag, "stop insights POLL")
        try {
            pollFuture?.let { cancelFuture(it) }
            pollFuture = null
        } catch (e: Exception) {
            SdkLogs.e(tag, "encountered exception", e)
        } finally {
            // In finally, so the session is marked FINISHED even when cancelling throws. After
            // that, later status updates are ignored until onDiscoveryInit.
            setDiscoveryStatus(WixiDiscoveryStatus.FINISHED, lastPollResult)
        }
    }

    override fun onDiscoveryInit() {
        scheduleLatch = CountDownLatch(1)
        completeLatch = CountDownLatch(1)
        // Setting the status directly bypasses the final-status guard in setDiscoveryStatus, and
        // this is the only way a new session leaves FINISHED or CANCELED.
        status.set(WixiDiscoveryStatus.RUNNING)
        executor.execute(DiscoveryPhaseRunnable(this, 0))
        executor.execute(DiscoveryPhaseRunnable(this, 1))
    }

    override fun onDiscoveryPostCompleted() {
        // Checking the count keeps repeated callbacks from doing anything after the first release.
        if (completeLatch.count > 0) {
            completeLatch.countDown()
        }
    }

    override fun onDiscoveryPostScheduled() {
        if (scheduleLatch.count > 0) {
            scheduleLatch.countDown()
        }
    }

    companion object {
        const val tag = "InsightsScheduler"

        fun cancelFuture(future: Future<*>) {
            SdkLogs.i(tag, "interrupting future: $future")
            try {
                // Passing true interrupts the thread that is running the task, which can end a
                // phase blocked in await with InterruptedException.
                future.cancel(true)
            } catch (e: Exception) {
                SdkLogs.e(tag, "encountered exception", e)
            }
        }
    }
}
