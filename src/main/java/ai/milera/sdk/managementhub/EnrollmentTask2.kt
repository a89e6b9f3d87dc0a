/*
 * Runs one of several enrollment, health-check and device-poll actions, chosen by `kind`, with
 * `target` and `payload` cast to the types that kind expects. Kind 0 hands health progress to the
 * health delegate. Kinds 1 and 5 pass an enrollment result to a callback, client id first and then
 * status. Kind 2 offers a health status into the delegate's result queue. Kind 3 passes a venue id
 * to the delegate's venue id callback. Kind 4 runs enrollment on the manager's executor, waits up
 * to 30 seconds and then posts a kind 5 task to the main handler. Kind 6 polls devices for up to
 * 60 seconds and then queues a kind 7 task, which marks discovery as RUNNING.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiCore
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiTip
import ai.milera.sdk.wixicore.WixiVenueId
import android.os.Process
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The constructor does not check types, so a kind paired with the wrong target or payload type
 * fails with ClassCastException only when run.
 */
class EnrollmentTask2 : Runnable {
    val kind: Int
    val target: Any?
    val payload: Any?

    constructor(kind: Int, target: Any?, payload: Any?) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as StartHealthCheckTask
                val payload = payload as HealthOnProgressDetails

                Process.setThreadPriority(-12)

                val TAG = owner.logTag
                SdkLogs.s(TAG, "Current WixiHealthCheckStatus " + payload.status.toString())
                SdkLogs.s(TAG, "Current wixiHealthItem " + payload.wixiHealthItem.toString())
                SdkLogs.s(TAG, "Current wixiTipsList " + payload.wixiTipsList.toString())
                // The tip list is copied into a new ArrayList so the delegate gets that list type;
                // a null list stays null.
                val wixiTipsList: ArrayList<WixiTip>? = if (payload.wixiTipsList != null) ArrayList(payload.wixiTipsList!!)
                else null
                // When posted by StartHealthCheckTask.applyProgress, this runs on the main looper,
                // so the delegate is called on the UI thread.
                owner.healthDelegate.onFetch(payload.status, payload.wixiHealthItem, wixiTipsList)
            }
            1 -> {
                val owner = target as EnrollmentTask
                val payload = payload as EnrollmentResult
                val callback = owner.callback
                // With no callback on the task, both the client id and the status are dropped
                // without a log.
                if (callback != null) {
                    callback.onCliendIdFetchCompletion(payload.clientId)
                }
                if (callback != null) {
                    callback.onEnrollmentStatusChange(payload.enrollmentStatus)
                }
            }
            2-> {
                val owner = target as HealthCheckDelegate
                val payload = payload as WixiHealthCheck.WixiHealthCheckStatus
                var success: Boolean? = null
                try {
                    // The offer waits at most 30 seconds for room in the queue; if it throws,
                    // success stays null.
                    success = owner.resultQueue.offer(payload, 30, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    SdkLogs.e("HCDelegate", "was interrupted", e)
                } catch (e: Exception) {
                    SdkLogs.e("HCDelegate", "encountered exception", e)
                } finally {
                    if (success != true) {
                        SdkLogs.e("HCDelegate", "offer timed out")
                    }
                }
            }
            3 -> {
                val owner = target as HealthCheckDelegate
                val payload = payload as WixiVenueId
                val venueIdCallback = owner.venueIdCallback
                // A null venue id callback drops the venue id.
                if (venueIdCallback != null) {
                    venueIdCallback.onFetchVenueId(payload)
                }
            }
            4 -> {
                val owner = target as EnrollmentManager
                var enrollmentResult: EnrollmentResult
                val enrollmentCompleteCallback = payload as WixiCore.EnrollmentCompleteCallbackWithStatus
                // The calling thread blocks on this future for up to 30 seconds, so this kind ties
                // up whichever thread runs it.
                val enrollFuture = owner.executor.submit(EnrollmentCallable(owner.apiConsumer, owner.networkTransport))
                // finally wait for task to complete and publish enrollment result
                try {
                    // The `!!` turns a null future result into a NullPointerException, which the
                    // generic catch below turns into FAILURE.
                    enrollmentResult = enrollFuture.get(30, TimeUnit.SECONDS)!!
                } catch (e: InterruptedException) {
                    SdkLogs.e("InsightsScheduler", "was interrupted", e)
                    // An interrupt, timeout or any other exception becomes a FAILURE result with
                    // no client id, as in EnrollmentTask, so the callback is called on every path.
                    enrollmentResult = EnrollmentResult(null, WixiCore.WixiEnrollmentStatus.FAILURE)
                } catch (e: TimeoutException) {
                    SdkLogs.e("InsightsScheduler", "timed out", e)
                    enrollmentResult = EnrollmentResult(null, WixiCore.WixiEnrollmentStatus.FAILURE)
                } catch (e: Exception) {
                    SdkLogs.e("InsightsScheduler", "encountered exception", e)
                    enrollmentResult = EnrollmentResult(null, WixiCore.WixiEnrollmentStatus.FAILURE)
                }

                if (enrollmentResult.enrollmentStatus != WixiCore.WixiEnrollmentStatus.FAILURE) {
                    SdkLogs.s("InsightsScheduler", "successfully acquired enrollment result")
                }

                // The result reaches the callback on the main looper through kind 5, client id
                // first, then status.
                owner.mainHandler.post(EnrollmentTask2(5, enrollmentCompleteCallback, enrollmentResult))
            }
            5 -> {
                val callback = target as WixiCore.EnrollmentCompleteCallbackWithStatus
                val payload = payload as EnrollmentResult
                callback.onCliendIdFetchCompletion(payload.clientId)
                callback.onEnrollmentStatusChange(payload.enrollmentStatus)
            }
            6 -> {
                val manager = payload as EnrollmentManager
                val executor = manager.executor
                // The latch is optional; a latch that is already at zero ends the run before any
                // poll is submitted.
                var enrollmentCompleteCallback: CountDownLatch? = null
                if (target != null) {
                    enrollmentCompleteCallback = target as CountDownLatch
                    if (enrollmentCompleteCallback.count == 0L) return
                }
                try {
                    val devicePollFuture = executor.submit(DevicePollCallable(manager.apiConsumer))

                    // finally wait for task to complete and publish the discovery details
                    val pollDeviceResult = devicePollFuture.get(60, TimeUnit.SECONDS)
                    if (enrollmentCompleteCallback != null) {
                        enrollmentCompleteCallback.countDown()
                    }
                    SdkLogs.i("InsightsScheduler", "POLL device count: " + pollDeviceResult.devices.size)
                    // The poll result goes back to the executor as kind 7, which lands in the else
                    // branch below.
                    executor.execute(EnrollmentTask2(7, manager, pollDeviceResult))
                } catch (e: InterruptedException) {
                    SdkLogs.e("InsightsScheduler", "was interrupted", e)
                } catch (e: TimeoutException) {
                    SdkLogs.e("InsightsScheduler", "timed out", e)
                } catch (e: Exception) {
                    SdkLogs.e("InsightsScheduler", "encountered exception", e)
                }
            }
            else -> {
                // Kind 7, queued by kind 6, and any other unlisted kind land here; each expects an
                // EnrollmentManager target and a DevicePollResult payload.
                val owner = target as EnrollmentManager
                owner.setDiscoveryStatus(WixiDiscovery.WixiDiscoveryStatus.RUNNING, payload as DevicePollResult)
            }
        }
    }
}
