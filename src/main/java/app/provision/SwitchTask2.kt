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

// Deferred action whose work is selected by index over the two captured values.
class SwitchTask2(val index: Int, val first: Any?, val second: Any?) : () -> Any? {
    /**
     * Each branch casts first and second to the types that index expects, so a caller pairing an
     * index with other values fails with a ClassCastException on the first cast.
     */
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
            2 -> {
                val destinationDir = first as File
                // The target is cleared and recreated before extraction, so files from an earlier
                // unpack never mix with the new archive's contents.
                destinationDir.deleteRecursively()

                destinationDir.mkdir()

                val zipFile = ZipFile(second as File)

                zipFile.entries()
                    .iterator()
                    .forEach {
                        // Entry names come from the archive and may contain ".." or absolute
                        // parts, so the path is resolved canonically before anything is written.
                        val destFile = File(destinationDir, it.name)
                        val canonicalDestFile = destFile.canonicalPath
                        val canonicalDestDir = destinationDir.canonicalPath
                        // The separator keeps sibling folders that merely share the target's name prefix out.
                        if (canonicalDestFile != canonicalDestDir && !canonicalDestFile.startsWith(canonicalDestDir + File.separator)) {
                            throw RuntimeException("Zip entry is outside of the target directory: " + it.name)
                        }

                        // Directory entries only create folders, and an already existing folder is
                        // left as it is.
                        if (it.isDirectory) {
                            if (!destFile.isDirectory) {
                                destFile.mkdirs()
                            }
                        } else {
                            // Any existing file at the destination is overwritten by the entry's
                            // bytes.
                            zipFile.getInputStream(it).use { i-> i.copyTo(destFile.outputStream()) }
                        }
                    }

                // The zip file is never closed in this branch, and an exception thrown partway
                // leaves the target partly extracted.
                return destinationDir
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
            5 -> {
                val registryProvider = first as RegistryProvider
                val registry = registryProvider.registry
                val defaultDecoder = registryProvider.defaultDecoder
                val routes = registryProvider.routes
                val resolver = RouteResolver(routes, defaultDecoder)
                val taskContext = second as TaskContext
                val body = TaskBody(ResultMapper(taskContext, 9))
                val chatLambda = ChatLambda(12)
                val task = Task(body.andThen(ProvisionStep(10, chatLambda)))
                val config: ProvisionConfig = DefaultConfig
                // DefaultConfig is always used here, so the provisioning module never takes its
                // config from the provider.
                return ProvisionModule(registry, resolver, registryProvider.requestDecoder, registryProvider.responseDecoder, task, config)
            }
            6 -> {
                val hardware = SensorHardware.proximityWakeLockSensor(first as Context)
                val monitor = K1_2(hardware)
                val scheduler: Scheduler = Schedulers.main()
                // The lock holder must expose a StateLock, or this cast throws before the
                // controller is built.
                val stateLock = (second as LockHolder).stateLock as StateLock

                return ProximityController(monitor, scheduler, stateLock)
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
            9 -> {
                val reports = (second as TelemetryReports)
                // A report listed both individually and in the aggregate is rejected up front, and
                // the message names every such report.
                if (reports.permissionSet.isNotEmpty()) {
                    throw RuntimeException("Telemetry reports must be either inside or outside of the aggregate report. The following are in both: '" + reports.permissionSet.joinToString(", ") + "'")
                }

                // The replaceable set is the individual reports followed by the aggregate ones,
                // and only the individual reports are passed on separately.
                val replaceable = LinkedHashMap(reports.settingsMap + reports.staticInfoMap)

                return TelemetryModule(first as TitanApp, replaceable, reports.settingsMap, reports.tokenSource, reports.accountStore)
            }
            10 -> {
                val reports = first as TelemetryReports
                val store = reports.contextProvider
                return RetryConfig(store, second as ExclusiveLock, "telemetry", TelemetryLambda(12), TelemetryLambda(13))
            }
            11 -> {
                val client = (first as ChatSettings).client()
                // This cast only checks that the gate has the expected type, and the gate itself
                // is never used.
                second as ChatGate
                return ChatService(client)
            }
            12 -> return auIdLoginLOLa().also { lOLa ->
                val error = lOLa.init(first as Context, (second as LolaAuthClient).authenticationEnvironment.clientId)
                // Any nonzero init code is fatal, so the instance is returned only after a
                // successful init.
                if (error.code != 0) {
                    throw RuntimeException("LOLa Init Error: ${error.code} - ${error.message}")
                }
            }
            14 -> {
                val pageLoadOperation = first as CleaningModule
                val runnerProvider = pageLoadOperation.handler as PlaybackControl
                val route = second as ActionContext

                // The action with tag 1 is run if starting the action with tag 0 fails.
                runnerProvider.start(CleaningAction(pageLoadOperation, route, 0), Unit).onFailure(CleaningAction(pageLoadOperation, route, 1))
                return Unit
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
            21 -> {
                val loadCallback = first as LaunchHandlers
                val retryPolicy = loadCallback.collaborator as ModelJsonDecoder
                val route = second as ActionContext

                (retryPolicy.invoke(route.parameters) as Outcome)
                    .onFailure(RouteCallback(route, 6))
                    .onSuccess(LaunchAction(loadCallback, route, 0))
                return Unit
            }
            22 -> {
                val pageLoadOperation = first as LaunchHandlers
                val launcher = pageLoadOperation.service as ChainedCallback
                val route = second as ActionContext
                (launcher.invoke(route.parameters) as Outcome)
                    .onFailure(RouteCallback(route, 8))
                    .onSuccess(LaunchCallback(pageLoadOperation, route, 0))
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
            25 -> {
                val request = first as BluetoothRequest
                val route = second as ActionContext
                val host = route.uri.host
                // A URI with no host fails with MissingBluetoothEvent instead of being parsed.
                val bluetoothEvent = if (host == null) {
                    Failure(MissingBluetoothEvent)
                } else {
                    val parsed = try {
                        // valueOf needs the exact constant name, and any other host becomes a
                        // Failure carrying the exception's message.
                        Success(BluetoothEvent.valueOf(host))
                    } catch (e: Exception) {
                        // A null exception message is replaced so the failure always has text.
                        Failure(Exception(e.message ?: "Unknown error"))
                    }
                    parsed.mapError(RouteCallback(route, 18))
                }

                bluetoothEvent
                    .onSuccess(ModuleAction(9, request, route))
                    .onFailure(RouteCallback(route, 15))
                return Unit
            }
            else -> {
                val launchHandlers = first as LaunchHandlers
                val decoder = launchHandlers.collaborator as ModelJsonDecoder
                val route = second as ActionContext
                (decoder.invoke(route.parameters) as Outcome)
                    .mapError(RouteCallback(route, 28))
                    .onFailure(RouteCallback(route, 29))
                    .onSuccess(LaunchRunner(launchHandlers, route, 0))
                return Unit
            }
        }
    }
}
