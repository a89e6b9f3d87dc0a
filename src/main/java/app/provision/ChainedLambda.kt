package app.provision

import android.graphics.Bitmap
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import app.retry.Completable as Task
import async.Watcher
import async.WatcherLambda
import asyncops.TaskOps
import callbacks.ResultCallback
import app.channel.ActionContext
import app.operations.ActionLambda
import app.performance.CleaningCallback
import app.speedtest.ServiceFeedback
import com.renratro.titan.messaging.MessagingService
import com.renratro.titan.user.AcceptedContract
import provisioning.ProvisionWorkflow
import common.ResponseMapper
import app.json.decode.DeferredAction as SessionTracker
import downloads.DownloadManager
import app.diagnostics.SensorEventStream as EventSink
import functions.CapturingLambda
import mapping.UrlHandler
import operations.SyncRequest
import app.util2.LogFlows
import app.speedtest.SpeedTestEvent
import sync.SyncCoordinator
import sync.SyncLambda
import transcript.CallbackLambda

/**
 * Single-argument function capturing up to three values; [switchId] selects the behaviour.
 */
class ChainedLambda(
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?,
    val switchId: Int
) : Function1<Any?, Any?> {

    // Places the function into [capturedB].
    constructor(capturedB: Function1<Any?, Any?>, capturedA: Any?, capturedC: Any?, switchId: Int) :
        this(capturedA, capturedB as Any?, capturedC, switchId)

    /**
     * Branch number picks the behaviour; the casts on the three captured values only hold for the
     * ids each call site pairs them with.
     */
    override fun invoke(p: Any?): Any? {
        return when (switchId) {
            0 -> {
                val task = (capturedA as Function0<Any?>).invoke() as Task
                // The outcome of the freshly created task passes through DispatchLambda 0, which
                // forwards it and then invalidates the workflow cache.
                task.source.subscribe(
                    DispatchLambda(0, capturedB as Function1<Any?, Any?>, capturedC as ProvisionWorkflow)
                )
                Unit
            }
            1 -> {
                val accountId = p as String
                val api = (capturedA as ContractRepository).api
                val contract = capturedB as AcceptedContract
                val carrierToken = capturedC as String
                val service = api.contractService
                val request = ContractRequest(accountId, contract, service, carrierToken)
                TaskOps.flatMap(
                    service.client.execute(request).mapResult(ResponseMapper(28)),
                    CapturingLambda(service, 6)
                )
            }
            2 -> {
                val watcher = capturedA as Watcher
                watcher.source.observe(capturedC as DispatchLambda, capturedB)
                    .onSuccess(StatusLambda(3))
                    .onFailure(WatcherLambda(watcher, 1))
            }
            3 -> {
                // Branches 3, 4 and 5 curry a three-argument function: each step moves the
                // captured values along and adds the new argument, until branch 5 calls it with
                // all three.
                val next = ChainedLambda(capturedB, capturedC, p, 4)
                (capturedA as Result2).flatMap(next)
            }
            4 -> {
                val next = ChainedLambda(capturedB, capturedC, p, 5)
                (capturedA as Result2).map(next)
            }
            5 -> (capturedA as Function3<Any?, Any?, Any?, Any?>).invoke(capturedB, capturedC, p)
            6 -> {
                val result = p as Result2
                val mapped = LogFlows.flatMap(result, CapturingLambda(capturedA as DownloadManager, 16))
                val handler = capturedB as UrlHandler
                // Only a successful URL reaches the handler; a failure is rewrapped with the same
                // exception so the callback's failure path receives it.
                val next: Result2 = when (mapped) {
                    is Success -> handler.invoke(mapped.value as String) as Result2
                    is Failure -> Failure(mapped.error)
                    else -> throw NoWhenBranchMatchedException()
                }
                val callback = capturedC as ResultCallback
                next.onSuccess(CallbackLambda(callback, 2)).onFailure(CallbackLambda(callback, 3))
                Unit
            }
            // Kind 7 is a library internal (ChainedLambdaLibrary.kt).
            8 -> {
                val event = p as SpeedTestEvent
                // Reference equality with the tracker's current run drops events from superseded
                // runs.
                if (capturedA == (capturedB as SessionTracker).value) {
                    (capturedC as EventSink).emit(event)
                }
                Unit
            }
            9 -> {
                val result = p as Result2
                // A failed image load still shows a notification, just without a bitmap;
                // afterwards the failure is logged with the push payload.
                val bitmap = LogFlows.getOrDefault(result, null) as Bitmap?
                val session = capturedB as SessionTracker
                val service = capturedA as MessagingService
                service.showNotification(session, bitmap)
                result.onFailure(DispatchLambda(27, service, capturedC))
                Unit
            }
            10 -> {
                val coordinator = capturedA as SyncCoordinator
                val source = coordinator.store.loadAll(capturedB as Set<String>)
                source.subscribe.invoke(SyncLambda(0, capturedC as SyncRequest, coordinator))
                Unit
            }
            else -> {
                val request = capturedA as ActionContext
                ((capturedB as Function1<Any?, Any?>).invoke(p) as Result2)
                    .onSuccess(ActionLambda(6, request, capturedC as ServiceFeedback))
                    .onFailure(CleaningCallback(request, 16))
                Unit
            }
        }
    }
}
