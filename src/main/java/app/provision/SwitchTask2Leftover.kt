package app.provision

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import app.channel.ActionContext
import app.channel.Navigator
import app.bluetooth.BluetoothRequest
import app.bluetooth.MissingBluetoothEvent
import app.chatconfig.ChatSettings
import app.chatgate.ChatGate
import app.chatservice.ChatService
import app.chat.ChatDependencies
import app.chatsupport.ChatLambda
import app.chatsupport.ChatTracker
import app.commands.CacheClearDisabled
import app.commands.Command
import app.flow.chain
import app.flow.mapWith
import app.flow.startTask
import app.http.HttpResponseMessage
import app.launch.ClearPolicy
import app.launch.PermissionGate
import app.retry.PlaybackControl
import app.locks.StateLock
import app.logging.LogMapper
import app.util2.LogFlows
import app.mapping.Mapper
import app.operations.ActionLambda as ModuleAction
import app.policy.PolicyLambda
import app.prefs.PreferenceSettings
import app.proximity.ProximityController
import app.json.decode.ModelJsonDecoder
import app.registry.RegistryProvider
import telemetry.TelemetryLambda
import app.json.decode.ServiceRegistry as TelemetryReports
import app.results.ResultMapper
import app.performance.AudioPlaybackCallback as CleaningAction
import app.routes.CleaningEntry
import app.performance.CleaningModule
import app.routes.CleaningPolicy
import app.routes.DelayedRoute
import app.routes.EntryAction
import app.performance.InvalidRequestError
import app.performance.TelemetryTaskCallback as LaunchAction
import app.performance.ServiceResultCallback as LaunchCallback
import app.performance.LaunchHandlers
import app.performance.CleaningCallback as RouteAction
import app.performance.CleaningListener as RouteCallback
import app.performance.TraceRouter
import diagnostic.tasks.ProximityTestHandler as LaunchRunner
import app.lola.auth.LolaAuthClient
import app.settings.SettingsModule
import app.state.LockHolder
import app.retry.ChainedCallback
import app.retry.ExclusiveLock
import app.retry.Failure
import app.retry.Result2 as Outcome
import app.retry.LockedService as RetryConfig
import app.retry.Success
import app.tasks.Task
import app.tasks.TaskBody
import app.tasks.TaskContext
import telemetry.TelemetryModule
import app.webview.WebviewRunnable
import com.renratro.diag.execution.Scheduler
import com.renratro.diag.execution.Schedulers
import com.renratro.diag.hardware.sensors.SensorHardware
import com.renratro.titan.TitanApp
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.ChatCapabilities
import com.renratro.titan.launch.KDDILaunchable
import com.renratro.titan.launch.LaunchParams
import com.renratro.titan.subsystems.bluetooth.BluetoothEvent
import com.renratro.titan.user.AcceptedContract
import com.google.android.gms.internal.measurement.K1_2
import com.lanretix.android.lola.auIdLoginLOLa
import java.io.File
import java.util.zip.ZipFile

// SwitchTask2's kinds that nothing constructs (in the build or in TitanApp's first graph) and whose
// types exist nowhere: provisioning 0/1, chat 3/4/8/11, settings 7 and the route holders of
// 15, 16, 18, 19, 20, 23, 24. The branches, verbatim:
class SwitchTask2Leftover(val index: Int, val first: Any?, val second: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when(index) {
            0 -> {
                val task = (first as TaskProvider).provide(true)
                val callback = second as Function1<*, *>

                return task.chain(ProvisionStep(1, callback)).mapWith(Mapper(12))
            }
            1 -> {
                val manager = first as OptionChainManager
                val service = manager.service
                val contract = second as AcceptedContract
                val step = ContractStep(4, service, contract)
                return startTask(3, service.executor, step)
                    .then(ResultMapper(service, 5))
                    .recover(Mapper(25))
                    .then(ContractCallback(manager, 4))
            }
            3 -> {
                val outcome = (first as ChatDependencies).channels.load()
                val topic = second as ChannelTopic
                return outcome.flatMap(ResultMapper(topic, 14))
            }
            4 -> {
                // A null callback skips both the log and the call, so the event is only logged
                // when there is something to run.
                val onEnded = first as Function0<*>?
                if (onEnded != null) {
                    (second as ChatTracker).safeLog("CONNECT_ON_CHAT_ENDED", null)
                }
                onEnded?.invoke()
                return Unit
            }
            7 -> {
                val preferences = (second as HttpResponseMessage).preferences as SharedPreferences
                val settings = PreferenceSettings(preferences)
                val context = first as Context
                return SettingsModule(context, settings)
            }
            8 -> {
                val appConfig = (second as ChatSettings).capabilities as ChatCapabilities

                return LaunchParams(first as TitanApp, appConfig)
            }
            11 -> {
                val client = (first as ChatSettings).client()
                // This cast only checks that the gate has the expected type, and the gate itself
                // is never used.
                second as ChatGate
                return ChatService(client)
            }
            15 -> {
                val pageLoadOperation = first as CleaningEntry
                val runnerProvider = pageLoadOperation.callback
                val route = second as ActionContext

                (runnerProvider.invoke(route.parameters) as Outcome)
                    .map(LogMapper(13))
                    .onFailure(RouteAction(route, 1))
                    .onSuccess(EntryAction(pageLoadOperation, route, 0))
                return Unit
            }
            16 -> {
                val handler = Handler(Looper.getMainLooper())
                val route = second as ActionContext
                val runnable = WebviewRunnable(route, 18)
                first as DelayedRoute
                // The route is answered two seconds later on the main thread, not right away.
                handler.postDelayed(runnable, 2000L)
                return Unit
            }
            17 -> {
                val pageLoadOperation = first as CleaningModule
                val runnerProvider = pageLoadOperation.handler as ModelJsonDecoder
                val route = second as ActionContext

                (runnerProvider.invoke(route.parameters) as Outcome)
                    .mapError(RouteAction(route, 8))
                    .flatMap(ModuleAction(4, pageLoadOperation, route))
                    .onFailure(RouteAction(route, 9))
                return Unit
            }
            18 -> {
                val routes = (first as TraceRouter).value as Map<*, *>
                val route = second as ActionContext
                // The URI host is the lookup key, and an unknown or missing host fails the route
                // with the full URI as an ASCII string.
                val route1 = routes[route.uri.host] as String?
                if (route1 != null) {
                    route.setMethod(route1)
                    route.connect()
                } else {
                    Navigator.failWithException(route, InvalidRequestError(route.uri.toASCIIString()))
                }

                return Unit
            }
            19 -> {
                val pageLoadOperation = first as CleaningPolicy
                val retryPolicy = pageLoadOperation.retry
                val route = second as ActionContext
                retryPolicy.execute(ModuleAction(5, pageLoadOperation, route), Unit).onFailure(RouteAction(route, 14))
                return Unit
            }
            20 -> {
                val command = (first as TraceRouter).value as Command
                val route = second as ActionContext
                command.execute(RouteAction(route, 17), Unit)
                return Unit
            }
            23 -> {
                val pageLoadOperation = first as PermissionGate
                val isAllowed = pageLoadOperation
                    .policy.allows(pageLoadOperation.device.current())
                val route = second as ActionContext
                    // The policy is checked against the current device state before the
                    // cache-clear task is launched.
                    if (!isAllowed) {
                        Navigator.failWithException(route, CacheClearDisabled)
                    } else {
                        val task = pageLoadOperation.launcher.launch(KDDILaunchable.cacheClear)
                        // The task body is invoked directly with the route callback rather than
                        // being scheduled.
                        task.body.block.invoke(RouteCallback(route, 11))
                    }

                return Unit
            }
            24 -> {
                val pageLoadOperation = first as ClearPolicy
                val runnerProvider = pageLoadOperation.callback
                val route = second as ActionContext

                // Errors from the callback's outcome pass through the policy lambda before the
                // success and failure handlers run.
                LogFlows.catchError(runnerProvider.invoke(route.parameters) as Outcome, PolicyLambda(pageLoadOperation, 7))
                    .onSuccess(ModuleAction(8, pageLoadOperation, route))
                    .onFailure(RouteCallback(route, 13))
                return Unit
            }
            else -> null
        }
    }
}
