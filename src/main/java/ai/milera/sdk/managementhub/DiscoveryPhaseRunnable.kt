/*
 * Runs one step of a discovery session on a background thread, chosen by the phase number given at
 * construction. Phase 0 waits for the scheduled signal and then starts polling. Phase 1 waits for
 * the completed signal and then ends discovery. Phase 2 cancels the session, and any other value
 * starts one. All phases read and change the shared latches, status and poll future of the
 * EnrollmentManager they are given.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.managementhub.EnrollmentManager.Companion.tag
import ai.milera.sdk.wixicore.WixiDiscovery.WixiDiscoveryStatus
import java.util.concurrent.TimeUnit

internal class DiscoveryPhaseRunnable(val scheduler: EnrollmentManager, val phase: Int) : Runnable {

    /**
     * EnrollmentManager.onDiscoveryInit submits phases 0 and 1 together, so both wait on their own
     * latch at the same time on the executor.
     */
    override fun run() {
        when(phase) {
            0 ->{
                with(scheduler) {
                    try {
                        // wait until the discovery post has been scheduled
                        scheduleLatch.await(60, TimeUnit.SECONDS)
                        SdkLogs.i(tag, "start POLL on latch trigger")
                        schedulePoll(5L, null)
                    } catch (ie: InterruptedException) {
                        SdkLogs.e(tag, "was interrupted", ie)
                    } catch (e: Exception) {
                        SdkLogs.e(tag, "encountered exception", e)
                    } finally {
                        // A count still above zero here means the scheduled signal never arrived
                        // within the wait.
                        if (scheduleLatch.count == 0L) {
                            SdkLogs.s(tag, "completed start phase successfully")
                        } else {
                            SdkLogs.s(
                                tag,
                                "completed start phase with unfinished job(s)"
                            )
                        }
                    }
                }
            }
            1 -> {
                with(scheduler) {
                    try {
                        // wait until the discovery post has completed
                        completeLatch.await(60, TimeUnit.SECONDS)
                    } catch (ie: InterruptedException) {
                        SdkLogs.e(tag, "was interrupted", ie)
                    } catch (e: Exception) {
                        SdkLogs.e(tag, "encountered exception", e)
                    } finally {
                        if (completeLatch.count == 0L) {
                            SdkLogs.s(tag, "completed end phase successfully")
                        } else {
                            SdkLogs.s(tag, "completed end phase with unfinished job(s)")
                        }
                        // endDiscovery runs even after a timeout or an exception, and it blocks
                        // this thread for up to 20 more seconds.
                        endDiscovery()
                    }
                }
            }
            2 -> scheduler.apply {
                // setDiscoveryStatus may store NO_WIFI or another status instead of CANCELED, and
                // it changes nothing if the status is already FINISHED, CANCELED or NOT_ENROLLED.
                setDiscoveryStatus(WixiDiscoveryStatus.CANCELED, lastPollResult)
                pollFuture?.let { EnrollmentManager.cancelFuture(it) }
                pollFuture = null
            }
            else -> scheduler.apply {
                // discoveryScheduler is lateinit, so it must be assigned before this phase runs,
                // or reading it throws.
                if (!discoveryScheduler.isRunning()) {
                    if (
                        apiConsumer.enroll() != null
                    ) {
                        with(apiConsumer) {
                            // Registers the manager so its onDiscoveryPostScheduled and
                            // onDiscoveryPostCompleted calls can count down the latches that
                            // phases 0 and 1 wait on.
                            setDiscoveryPostCallback(scheduler)
                            initDiscoverySession()
                            // start
                            discoveryScheduler.start()

                        }
                        return
                    }
                }
                // This is reached when the scheduler is already running or enroll() returns null.
                SdkLogs.s(tag, "initializeDiscovery failed")
                setDiscoveryStatus(WixiDiscoveryStatus.CANCELED, null)
            }
        }
    }
    
}
