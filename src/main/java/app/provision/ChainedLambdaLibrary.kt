package app.provision

// ChainedLambda's kinds 0, 1, 2, 6, 7 and 10, verbatim (kept out of the build). Kind 7 is a copy
// of a library internal (AndroidX lifecycle's Transformations map/switchMap observer), where the real
// library serves. Nothing built constructs kinds 0, 1, 2, 6 and 10 (kind 0 only from nothing, kind 1
// only from DispatchLambda kind 4, itself in DispatchLambdaLibrary.kt), and they call types that
// exist nowhere (ContractRepository, ContractRequest, TaskOps, Watcher, StatusLambda, DownloadManager,
// UrlHandler, ResultCallback, CallbackLambda, SyncCoordinator, SyncLambda, SyncRequest, CapturingLambda,
// ResponseMapper, ProvisionWorkflow.cache).

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import android.graphics.Bitmap
import app.retry.Failure
import app.retry.Result2
import app.retry.Success
import app.retry.Completable as Task
import async.Watcher
import async.WatcherLambda
import asyncops.TaskOps
import callbacks.ResultCallback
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

class ChainedLambdaLibrary(
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?,
    val switchId: Int
) : Function1<Any?, Any?> {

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
            7 -> {
                val ref = capturedA as kotlin.jvm.internal.t
                val data = capturedC as MediatorLiveData<Any?>
                Transformations.e(capturedB as Function1<Any?, Any?>, ref, data, p)
            }
            10 -> {
                val coordinator = capturedA as SyncCoordinator
                val source = coordinator.store.loadAll(capturedB as Set<String>)
                source.subscribe.invoke(SyncLambda(0, capturedC as SyncRequest, coordinator))
                Unit
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
