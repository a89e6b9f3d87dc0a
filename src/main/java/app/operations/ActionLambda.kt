/*
 * Packs many small callbacks into one Function1 class. The constructor fixes an integer kind and
 * two captured values, and invoke casts those values and its argument to the types that kind
 * expects. Most branches pass a service or launched-task result to a Navigator by writing output,
 * closing it, or sending an operation error. Others build Producer tasks wrapped in Operation or
 * CancellableOperation, log to Firebase Analytics, set an Authorization header, or hand an
 * AcceptTask to the user manager. Only the callers keep each kind paired with the right argument
 * types, and any mismatch fails with ClassCastException inside invoke.
 */
package app.operations

import app.retry.Success
import app.retry.Failure
import app.retry.Result2 as Promise
import app.channel.ActionContext as Navigator
import app.channel.InvokeOnStartCancellable as Operation
import app.channel.CancellableTask as CancellableOperation
import app.channel.close
import app.channel.sendOperationError
import app.channel.write
import app.provision.SwitchTask as Producer
import app.provision.AcceptTask
import app.provision.ChainedLambda
import app.performance.CleaningListener
import app.performance.CleaningModule
import app.connectivity.ConnectivityInfo as CleaningStatus
import app.performance.CleaningCallback
import app.performance.MonitorRequestHandler
import app.performance.EnvironmentKey
import app.performance.PerformanceService as PerformanceTracker
import app.performance.LaunchHandlers as ResultRelay
import app.performance.ActionFactory as ResultUploader
import network.AuthInterceptor
import network.TokenRefreshHandler
import com.renratro.titan.user.AuthTokens
import app.retry.Result2
import app.bluetooth.BluetoothBridge
import app.bluetooth.MissingPermissionError
import app.playback.PlaybackServiceEvent as Chunk
import app.analytics2.AnalyticsManager as FirebaseLogStore
import okhttp3.Response as HttpCall
import com.renratro.titan.subsystems.battery.BatterySubsystem as LaunchBridge
import app.util2.LogFlows
import app.logging.LogLevel as AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics
import app.logging.LogBridge
import app.mapping.LogMapper
import app.messaging2.MessagingHolder
import app.messaging2.NotificationsDisabledException as PermissionDeniedError
import app.messaging2.MessagingSubsystem as PushRegistration
import app.messaging2.EventType as PushRequest
import com.renratro.titan.subsystems.messaging.models.MessagingTokenResponse
import app.speedtest.ServiceFeedback as Segment
import tallazo.TallaZo as UserBridge
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.renratro.diag.execution.Interval
import com.renratro.titan.datacleaning.DataCleaningParameters
import com.renratro.titan.launch.KDDILaunchable
import com.renratro.titan.manualdiagnostics.DurationConfig
import com.renratro.titan.subsystems.PerformanceEvent
import com.renratro.titan.subsystems.bluetooth.BluetoothEvent
import com.renratro.titan.subsystems.bluetooth.IsEnabledResponse
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.LogSubsystemEvent
import com.renratro.titan.subsystems.log.Source
import com.renratro.titan.subsystems.user.BrandTransitionFrontendRequest
import com.renratro.titan.user.AcceptedContract
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import app.permissions.PermissionStore as ActionContext
import app.retry.PlaybackControl

/**
 * The kind picks the branch, and first and second are untyped, so each branch's casts fix what
 * they must hold; for example, kind 1 needs a Navigator and a Chunk, and kind 16 needs a String
 * and an AuthInterceptor.
 */
class ActionLambda(
    val kind: Int,
    val first: Any,
    val second: Any
 ) : Function1<Any?, Any?> {

    /**
     * Kinds 0 to 17 are handled explicitly (kind 4 is in ActionLambdaLeftover.kt); any other value
     * falls through to the brand-transition branch.
     */
    override fun invoke(obj: Any?): Any? = when (kind) {
        // The argument must be Unit; the listener gets Success(Unit) before the owner's
        // "justSettle" hold is released, and Unit is also the result.
        0 -> {
            obj as Unit
            val unit = Unit
            (first as CleaningListener).invoke(Success(unit))
            (second as ActionContext).operations.release("justSettle")
            unit
        }
        // Each string is written to the Navigator, and the channel is closed only after the Chunk
        // marked last, so earlier chunks leave it open for further writes.
        1 -> {
            val key = obj as String
            val nav = first as Navigator
            nav.write(key)
            if ((second as Chunk).isLast) nav.close()
            Unit
        }
        // The Navigator here is the argument, not a captured value; the client's result is cast to
        // Promise, success goes to CleaningListener kind 9 and failure to CleaningCallback kind 5.
        2 -> {
            val nav = obj as Navigator
            ((first as MonitorRequestHandler).client.invoke(second as CleaningStatus) as Promise
                ).onSuccess(CleaningListener(nav, 9)
                ).onFailure(CleaningCallback(nav, 5))
            Unit
        }
        // Unlike most branches, this returns a CancellableOperation; its cancel block stops the
        // module's handler through its PlaybackControl cast.
        3 -> {
            val params = obj as DataCleaningParameters
            val module = first as CleaningModule
            val producer = Producer(module, params, second as Navigator, 4)
            CancellableOperation(1, producer, { (module.handler as PlaybackControl).stop() })
        }
        // On success, ChainedLambda kind 11 combines the uploader's callback, the Navigator and
        // the segment; the failure handler is attached to the value onSuccess returns rather than
        // to segment.events itself.
        5 -> {
            val segment = obj as Segment
            val upload = (first as ResultUploader).callback
            val nav = second as Navigator
            val mapResult = ChainedLambda(upload, nav, segment, 11)
            val future = segment.events.onSuccess(mapResult)
            future.onFailure(CleaningCallback(nav, 15))
            Unit
        }
        // Same pattern as kind 1, but the close is driven by the Segment's terminal flag.
        6 -> {
            val key = obj as String
            val nav = first as Navigator
            nav.write(key)
            if ((second as Segment).terminal) nav.close()
            Unit
        }
        // The argument is a Pair of PerformanceEvent and trace name, and the trace call's return
        // value becomes this branch's result.
        7 -> {
            val pair = obj as Pair<*, *>
            val event = pair.first as PerformanceEvent
            val name = pair.second as String
            // The service starts or stops the named trace for the request.
            (first as PerformanceTracker).trace(EnvironmentKey(event, name), second as Navigator)
        }
        // The base intent is wrapped by KDDILaunchable.intent before launching, and the task's
        // outcome goes to CleaningListener kind 14 on the captured Navigator.
        8 -> {
            val base = obj as Intent
            val launchable = KDDILaunchable.intent(base)
            val handle = (first as LaunchBridge).launcher.launch(launchable)
            val callback = CleaningListener(second as Navigator, 14)
            handle.task.start { callback.invoke(it) }
            Unit
        }
        // Dispatch uses the BluetoothEvent ordinal, so the branches depend on the enum's
        // declaration order: 0 queries, 1 asks to enable, anything else throws.
        9 -> {
            val type = obj as BluetoothEvent
            val nav = second as Navigator
            val source = first as BluetoothBridge
            when (type.ordinal) {
                0 -> {
                    // Reports whether the default adapter is on; a device without one reports off.
                    val payload = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
                    val response = IsEnabledResponse(payload)
                    (source.respond.invoke(response) as Promise
                        ).onSuccess(CleaningListener(nav, 17)
                        ).onFailure { nav.sendOperationError(it as Exception) }
                }
                1 -> {
                    // Asks the user to turn Bluetooth on; while it is off, API 31+
                    // needs BLUETOOTH_CONNECT first.
                    val empty = emptySet<String>()
                    // Example: an adapter that is present but off on API 33 gives
                    // {BLUETOOTH_CONNECT}; an adapter that is on, a missing adapter (null != false
                    // is true), or API 30 gives the empty set, which is still passed to
                    // areGranted.
                    val required = empty + if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != false ||
                        Build.VERSION.SDK_INT < 31
                    ) {
                        empty
                    } else {
                        setOf("android.permission.BLUETOOTH_CONNECT")
                    }
                    // Without the permission, the request ends with MissingPermissionError and
                    // nothing is launched.
                    if (!source.permissions.areGranted(required)) {
                        nav.sendOperationError(MissingPermissionError)
                    } else {
                        val finals = source.launcher.launch(KDDILaunchable.askToEnableBluetooth)
                        val callback = CleaningListener(nav, 16)
                        finals.task.start { callback.invoke(it) }
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            Unit
        }
        // Returns an Operation over Producer kind 6, holding the relay, the launchable argument
        // and the captured Navigator.
        10 -> {
            val relay = first as ResultRelay
            val producer = Producer(relay, obj as KDDILaunchable, second as Navigator, 6)
            Operation(producer)
        }
        11 -> {
            val bundle = obj as Bundle
            // The store's analytics field is cast to FirebaseAnalytics, so it must hold that
            // instance.
            val firebase = (first as FirebaseLogStore).analytics as FirebaseAnalytics
            val tag = (second as AnalyticsEvent).name
            // The bundle is logged under the event's name.
            firebase.logEvent(tag, bundle)
            Unit
        }
        12 -> {
            // Like kind 10, this returns an Operation, here over Producer kind 7; note that the
            // Navigator comes before the event in this Producer's arguments.
            val event = obj as LogSubsystemEvent
            val entity = first as LogBridge
            val producer = Producer(entity, second as Navigator, event, 7)
            Operation(producer)
        }
        13 -> {
            val item = obj as LogItem
            val entity = first as LogBridge
            val source = entity.logger
            // Ordinal 1 logs the item as an error and ordinal 0 as debug, both tagged Source.Web;
            // the result mapped by LogMapper 21 or 22 is this branch's return value.
            when (((second as LogSubsystemEvent)).ordinal) {
                1 -> ((source as FirebaseLogStore).logError(item, Source.Web)
                    ).map(LogMapper(21))
                0 -> ((source as FirebaseLogStore).logDebug(item, Source.Web)
                    ).map(LogMapper(22))
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // A true argument turns push on; false fails whatever Navigator is waiting on this
        // PushRequest with PermissionDeniedError.
        14 -> {
            val entity = first as PushRegistration
            val request = second as PushRequest
            if (obj as Boolean) {
                entity.refreshRequest.attach(entity.tokenHandler)
                val instanceHolder = entity.forceToken.value as MessagingHolder
                // Turns on Firebase auto-init, which Firebase persists in its preferences.
                instanceHolder.messaging.isAutoInitEnabled = true
                // The current token reaches the page like a refreshed one.
                instanceHolder.messaging.token.addOnSuccessListener { entity.refreshRequest.send(MessagingTokenResponse(it)) }
                Unit
            } else {
                // The cache map is read under its ReentrantLock, and the unlock sits in finally so
                // a throwing send still frees the lock; a request with no entry gets nothing sent.
                val pool = entity.cache
                val lock = pool.lock as ReentrantLock
                lock.lock()
                val upstream = pool.map as LinkedHashMap<Any?, Any?>
                try {
                    upstream.containsKey(request)
                    val downstream = upstream.get(request)
                    if (downstream != null) {
                        (downstream as Navigator).sendOperationError(PermissionDeniedError.INSTANCE)
                    }
                } finally {
                    lock.unlock()
                }
                Unit
            }
        }
        // Returns a new request built from the response's request, with the Authorization header
        // set to the argument and replacing any earlier value; the original request is not
        // modified.
        15 -> {
            val authHeader = obj as String
            val okReq = (second as HttpCall).request
            val reqBuilder = okReq.newBuilder()
            reqBuilder.header("Authorization", authHeader)
            reqBuilder.build()
        }
        // When the argument differs from the captured token, it is returned at once as Success
        // without refreshing, e.g. captured "a" and argument "b" give Success("b"); only an equal
        // token leads to the refresh.
        16 -> {
            val target = obj as String
            if ((first as String) != target) {
                Success(target)
            } else {
                val interceptor = second as AuthInterceptor
                // The refresh runs while TokenRefreshHandler kind 0 holds the interceptor's lock,
                // so concurrent callers do not refresh at the same time; the new tokens are saved
                // and the access token goes on.
                (TokenRefreshHandler(interceptor, 1).invoke(first) as Result2)
                    .onSuccess(TokenRefreshHandler(interceptor, 2))
                    .map { (it as AuthTokens).accessToken }
            }
        }
        // The contract is run as AcceptTask kind 1 through the user manager, with the argument
        // function as the route destination; the else branch does the same with kind 0.
        17 -> {
            val routeDest = obj as Function1<*, *>
            val repo = (first as UserBridge).userManager
            val request = second as AcceptedContract
            @Suppress("UNCHECKED_CAST")
            repo.run(routeDest as (Any?) -> Any?, AcceptTask(1, repo, request))
            Unit
        }
        else -> {
            val routeDest = obj as Function1<*, *>
            val repo = (first as UserBridge).userManager
            // The brand transition is the user manager's AcceptTask kind 0.
            val taskObj = AcceptTask(0, repo, second as BrandTransitionFrontendRequest)
            @Suppress("UNCHECKED_CAST")
            repo.run(routeDest as (Any?) -> Any?, taskObj)
            Unit
        }
    }
}
