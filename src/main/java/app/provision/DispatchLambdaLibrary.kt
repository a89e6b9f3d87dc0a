package app.provision

// DispatchLambda's kinds 0-15, 17, 18, 20-23, 26 and 28, verbatim (kept out of the build): nothing
// built constructs them (only ChainedLambda kind 0, itself built by nothing, names kind 0), and they
// call types and members that exist nowhere in the tree (the provisioning repository/controller
// shapes and ProvisionWorkflow.cache, chat's MessageItem, TranscriptProcessor and ChatEvent, cleaning's
// controller and worker, the KDDI auth flow and setup manager, the trackers, the downloader, and
// PostedRunnable, CombineLambda, Watcher, CapturingLambda, ResponseMapper, TaskFactory). The tree's
// provisioning sends the requests of kinds 1, 4 and 5 itself (ProvisionClient, AcceptTask).

import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.wixicore.WixiScope
import ai.milera.sdk.wixicore.WixiSnap
import ai.milera.sdk.wixicore.WixiSnapSettings
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.retry.RetrierHolder as AsyncSource
import async.ImmediateValue
import app.retry.Success
import app.retry.Completable as Task
import app.retry.Result2
import async.TaskLambda
import async.Watcher
import flows.flatMap
import flows.recover
import bridge.ActivityBridge
import chat.ChatMessage
import chatevents.ChatEvent
import chatui.MessageFormatter
import chatui.MessageItem
import chatui.MessageStyle
import cleaning.CleaningController
import cleaning.CleaningWorker
import com.amazon.connect.chat.sdk.model.TranscriptItem
import com.renratro.titan.activity.KDDIMainActivity
import com.renratro.titan.chat.history.HardcodedMessage
import com.renratro.titan.datacleaning.DataCleaningParameters
import com.renratro.titan.messaging.MessagingService
import com.renratro.titan.user.AcceptedContract
import com.renratro.titan.user.ProvisionStatus
import com.renratro.titan.user.UserSession
import app.diagnostics.HealthCheckCompletionListener
import app.diagnostics.SensorEventStream
import app.diagnostics.SnapCompletionListener
import app.diagnostics.SnapSession
import app.diagnostics.WixiSensorSource
import common.FileSet
import common.FileSets
import common.ResponseMapper
import common.TaskFactory
import core.SessionTracker
import core.WixiConfig
import diagnostics.CombineLambda
import diagnostics.DiagnosticsRunner
import discovery.SnapListener
import downloads.DownloadRequest
import downloads.Downloader
import events.EventSink
import functions.CapturingLambda
import handlers.ResultHandler
import history.HistoryStore
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.URI
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kddi.KddiAuthFlow
import kddi.KddiAuthLambda
import kotlin.concurrent.withLock
import app.chat2.UriWrapper as PushPayload
import app.permissions.PermissionsAdapter
import app.webview.PermissionActivity
import app.diag.dispatch.PlatformBuilders
import platform.PostedRunnable
import provisioning.ProvisionWorkflow
import registry.Recorder
import selection.TrackTarget
import setup.SetupLambda
import setup.SetupManager
import app.speedtest.SpeedTestEvent
import tracking.MessageTracker
import transcript.ChatMeta
import transcript.TranscriptLambda
import transcript.TranscriptProcessor

class DispatchLambdaLibrary(
    val switchId: Int,
    val captured: Any?,
    val extra: Any?
) : Function1<Any?, Any?> {

    override fun invoke(p: Any?): Any? {
        return when (switchId) {
            0 -> {
                // The outcome reaches the captured callback before the cached
                // "concreteUserManager" entry is invalidated, so the callback still sees the
                // cached value.
                val result = p as Result2
                (captured as Function1<Any?, Any?>).invoke(result)
                (extra as ProvisionWorkflow).cache.invalidate("concreteUserManager")
                Unit
            }
            1 -> {
                val accountPath = p as String
                val api = (captured as ContractRepository).api
                val carrierToken = extra as String
                val client = api.carrierClient
                // accountUrl turns the incoming account path into the request URI, and the carrier
                // token goes in the JSON body, not the URL.
                val uri = client.config.accountUrl.invoke(accountPath) as URI
                val body = MapBody(mapOf("carrierAccountToken" to carrierToken))
                client.http.post(uri, body).mapResult(ResponseMapper(7))
            }
            2 -> {
                val state = p as LoginState
                when (state) {
                    // Without a login the result is already known, so an already-resolved task is
                    // returned and no token is fetched.
                    LoginState.NoLogin -> Task(AsyncSource(ImmediateValue(ProvisionStatus.NotLoggedInButProvisioned, 1)))
                    LoginState.UserLogined -> {
                        val controller = (captured as holders.ValueHolder).third as ProvisionController
                        val applicationId = extra as String
                        // Fetches a token without forcing a refresh, provisions through branch 5
                        // with it, and maps any failure through ResponseMapper(26).
                        controller.tokenProvider.fetchToken(false)
                            .flatMap(DispatchLambda(5, controller, applicationId))
                            .recover(ResponseMapper(26))
                    }
                }
            }
            3 -> {
                val token = p as String
                (captured as UserSession).api.send(token, extra as String)
            }
            4 -> {
                val carrierToken = p as String
                val repository = captured as ContractRepository
                val tokenStore = repository.tokenStore
                // The stored token is read under the store's lock; only the value read is carried
                // into the task, so the lock is released before any network work starts.
                val lock = tokenStore.lock as ReentrantLock
                val stored = lock.withLock {
                    tokenStore.read(tokenStore.key as String)
                }
                val storedTask = Task(AsyncSource(CapturingLambda(stored, 10)))
                val contract = extra as AcceptedContract
                // The stored value is handed to ChainedLambda branch 1, which sends the contract
                // along with the carrier token.
                storedTask.flatMap(ChainedLambda(repository, contract, carrierToken, 1))
            }
            5 -> {
                val token = p as String
                val controller = captured as ProvisionController
                val request = ProvisionRequest(controller, extra as String, token, 0)
                // A failed provisioning request is recovered by TaskLambda(3), which holds the
                // same request object.
                (request.invoke() as Task).recover(TaskLambda(3, request))
            }
            6 -> {
                val callback = p as Function1<Any?, Any?>
                // Each call creates a new single-thread executor that is never shut down here, so
                // the file work runs off the calling thread.
                val executor: Executor = Executors.newSingleThreadExecutor()
                executor.execute(PostedRunnable(captured as File, callback, extra as File, 6))
                Unit
            }
            7 -> {
                val callback = p as Function1<Any?, Any?>
                val subscribe = (captured as AsyncSource)::subscribe
                // Once the captured source emits, branch 8 builds a second source from the factory
                // and subscribes the same callback, so the callback can be called twice.
                subscribe.invoke(DispatchLambda(8, extra as TaskFactory, callback))
                Unit
            }
            8 -> {
                ((extra as TaskFactory).invoke() as AsyncSource).subscribe(captured as Function1<Any?, Any?>)
                Unit
            }
            9 -> {
                val combine = extra as CombineLambda
                (captured as Task).map(DispatchLambda(10, combine, p))
            }
            10 -> (captured as CombineLambda).invoke(extra, p)
            11 -> {
                (captured as Function1<Any?, Any?>).invoke(p)
                val watcher = extra as Watcher
                // The callback always sees the value; the subscription is cancelled after that,
                // and only when the predicate matches.
                if (watcher.predicate.invoke(p) as Boolean) {
                    watcher.subscriptions.cancel(watcher.subscription)
                }
                Unit
            }
            12 -> {
                (captured as CombineLambda).invoke(extra, p)
                Unit
            }
            13 -> {
                val message = p as ChatMessage
                MessageItem(captured as MessageFormatter, extra as MessageStyle, message)
            }
            14 -> {
                val item = p as TranscriptItem
                val processor = captured as TranscriptProcessor
                val message = processor.toMessage(item)
                if (message != null) {
                    val tracker = processor.tracker as MessageTracker
                    if (tracker.config.enabled) {
                        // Ids are recorded even for messages that are too old to be forwarded.
                        tracker.ids.add(message.id)
                    }
                    val since: Date = processor.since
                    // Only messages newer than the cut-off are forwarded.
                    if (message.timestamp.compareTo(since) > 0) {
                        (extra as CapturingLambda).invoke(message)
                    }
                }
                Unit
            }
            15 -> {
                val result = p as Result<Boolean>
                val meta = extra as ChatMeta
                val controller = captured as ProvisionController
                val chatId = meta.chatId
                // Both handlers are attached, but a Result holds either a value or an error, so
                // exactly one chat event is posted.
                result.onSuccess {
                    (controller.events as EventSink).post(ChatEvent(chatId, StatusLambda(29)))
                }
                result.onFailure {
                    (controller.events as EventSink).post(ChatEvent(chatId, TranscriptLambda(0)))
                }
                Unit
            }
            17 -> {
                val files = p as FileSet
                val parameters = extra as DataCleaningParameters
                FileSets.filter(files, CapturingLambda(parameters, 19))
            }
            18 -> {
                val controller = extra as CleaningController
                val callback = captured as Function1<Any?, Any?>
                val files = p as FileSet
                val worker = controller.worker as CleaningWorker
                // The stopped flag is cleared before the task is submitted, so a stop from an
                // earlier run cannot cancel this one.
                worker.stopped = false
                worker.executor.submit(PostedRunnable(files, callback, worker, 12))
                Unit
            }
            20 -> {
                val callback = p as Function1<Any?, Any?>
                // The auth flow must run on the main thread, so it is posted to the main looper's
                // handler.
                val handler = Handler(Looper.getMainLooper())
                val activity = extra as KDDIMainActivity
                val flow = captured as KddiAuthFlow
                handler.post(PostedRunnable(flow, activity, callback, 13))
                Unit
            }
            21 -> {
                val bridge = captured as ActivityBridge
                val flow = bridge.host as KddiAuthFlow
                val activity = extra as KDDIMainActivity
                // Success and failure of the posted flow are reported back through the bridge by
                // separate KddiAuthLambda variants.
                Task(DispatchLambda(20, flow, activity))
                    .onSuccess(KddiAuthLambda(bridge, 0))
                    .onFailure(KddiAuthLambda(bridge, 1))
            }
            22 -> {
                val granted = p as Boolean
                val manager = (extra as ActivityBridge).handler as SetupManager
                val setupTask = Task(SetupLambda(manager, 1))
                val stored = manager.repository.current()
                val storedTask = Task(AsyncSource(CapturingLambda(stored, 10)))
                val combined = setupTask.flatMap(DispatchLambda(9, storedTask, CombineLambda(3)))
                    .flatMap(SetupLambda(manager, 2))
                // The combined setup task is started here, and its result goes only to
                // ResultHandler(18).
                combined.source.subscribe(ResultHandler(18))
                (captured as Function1<Any?, Any?>).invoke(granted)
                Unit
            }
            23 -> {
                val target = p as TrackTarget
                val holder = captured as holders.ValueHolder
                val value = extra as String
                // Dispatch uses the enum's ordinal, so reordering TrackTarget's constants changes
                // which tracker is called.
                when (target.ordinal) {
                    0 -> (holder.second as Recorder).record(value)
                    1 -> (holder.third as SessionTracker).start(value)
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            26 -> {
                val event = p as SpeedTestEvent
                // Diagnostics stop before the callback sees the finishing event.
                if (event.finished) {
                    ((extra as CleaningController).runner as DiagnosticsRunner).stop()
                }
                (captured as Function1<Any?, Any?>).invoke(event)
                Unit
            }
            28 -> {
                val callback = p as Function1<Any?, Any?>
                val adapter = CallbackAdapter(14, callback)
                (captured as Downloader).createTask(extra as DownloadRequest, adapter).start()
                Unit
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
