/*
 * Runs one of several deferred jobs, chosen by index, with the two captured values cast to
 * whatever that branch expects. The jobs are: unpacking an archive into a fresh directory,
 * building the provisioning, proximity, telemetry and retry components, initializing a login
 * library, and routing action parameters through decoders into success and failure callbacks. A
 * first or second value of the wrong type fails with ClassCastException at the branch's cast. Any
 * index without its own case falls through to the launch-handler branch at the end. The routing
 * branches return Unit, so their effects happen only through the callbacks they register.
 */
package app.provision

import android.content.Context
import app.channel.ActionContext
import app.bluetooth.BluetoothRequest
import app.bluetooth.MissingBluetoothEvent
import app.chatsupport.ChatLambda
import app.retry.PlaybackControl
import hardware.HardwareManager.Observers as StateLock
import app.operations.ActionLambda as ModuleAction
import hardware.HardwareManager as ProximityController
import app.json.decode.ModelJsonDecoder
import telemetry.TelemetryLambda
import app.json.decode.ServiceRegistry as TelemetryReports
import app.results.ResultMapper
import app.performance.AudioPlaybackCallback as CleaningAction
import app.performance.CleaningModule
import app.performance.TelemetryTaskCallback as LaunchAction
import app.performance.ServiceResultCallback as LaunchCallback
import app.performance.LaunchHandlers
import app.performance.CleaningCallback as RouteAction
import app.performance.CleaningListener as RouteCallback
import diagnostic.tasks.ProximityTestHandler as LaunchRunner
import app.lola.auth.LolaAuthClient
import app.state.LockHolder
import app.retry.ChainedCallback
import app.retry.ExclusiveLock
import app.retry.Failure
import app.retry.Result2 as Outcome
import app.retry.LockedService as RetryConfig
import app.retry.Success
import app.tasks.Task
import app.tasks.TaskBody
import app.retry.ContextHelper as TaskContext
import telemetry.TelemetryModule
import telemetry.HekaReport
import reports.TelemetryReportId
import com.renratro.diag.execution.Scheduler
import com.renratro.diag.execution.Schedulers
import com.renratro.titan.TitanApp
import com.renratro.titan.subsystems.bluetooth.BluetoothEvent
import hardware.HardwareManager.Environment as K1_2
import com.lanretix.android.lola.auIdLoginLOLa
import java.io.File
import java.util.zip.ZipFile

// Deferred action whose work is selected by index over the two captured values.
class SwitchTask2(val index: Int, val first: Any?, val second: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when(index) {
            2 -> {
                // The destination is wiped before extraction, so anything already inside it is
                // lost even if the archive later turns out to be bad.
                val destinationDir = first as File
                destinationDir.deleteRecursively()

                // The mkdir result is ignored, but file entries still create their own parent
                // folders further down.
                destinationDir.mkdir()

                val zipFile = ZipFile(second as File)

                zipFile.use { _ -> zipFile.entries()
                    .iterator()
                    .forEach {
                        // Entry names are resolved against the destination, so a name like
                        // "../evil" with destination /data/out gives canonical /data/evil, which
                        // fails the check below and throws.
                        val destFile = File(destinationDir, it.name)
                        val canonicalDestFile = destFile.canonicalPath
                        val canonicalDestDir = destinationDir.canonicalPath
                        // The separator keeps sibling folders that merely share the target's name prefix out.
                        if (canonicalDestFile != canonicalDestDir && !canonicalDestFile.startsWith(canonicalDestDir + File.separator)) {
                            throw RuntimeException("Zip entry is outside of the target directory: " + it.name)
                        }

                        // Directory entries only create folders, and file entries create missing
                        // parents themselves, so the order of entries inside the archive does not
                        // matter.
                        if (it.isDirectory) {
                            if (!destFile.isDirectory) {
                                destFile.mkdirs()
                            }
                        } else {
                            destFile.parentFile?.mkdirs()
                            // An existing file at the target path is overwritten, and both streams
                            // are closed even if the copy throws.
                            zipFile.getInputStream(it).use { i-> destFile.outputStream().use { o -> i.copyTo(o) } }
                        }
                    }
                }

                // The zip file is closed once extraction ends, and an exception thrown partway
                // leaves the target partly extracted.
                return destinationDir
            }
            5 -> {
                val registryProvider = first as RegistryProvider
                val registry = registryProvider.registry
                val defaultDecoder = registryProvider.defaultDecoder
                val routes = registryProvider.routes
                // The resolver pairs the provider's routes with its default decoder, while the
                // request and response decoders go to the module directly.
                val resolver = RouteResolver(routes, defaultDecoder)
                val taskContext = second as TaskContext
                val body = TaskBody(ResultMapper(taskContext, 9))
                val chatLambda = ChatLambda(12)
                // andThen chains the steps, so the ResultMapper body runs before the
                // ProvisionStep.
                val task = Task(body.andThen(ProvisionStep(10, chatLambda)))
                val config: ProvisionConfig = DefaultConfig
                return ProvisionModule(registry, resolver, registryProvider.requestDecoder, registryProvider.responseDecoder, task, config)
            }
            6 -> {
                val monitor = K1_2(first as Context)
                val scheduler: Scheduler = Schedulers.main()
                // The holder's lock must be a StateLock, or the cast throws before the controller
                // is built.
                val stateLock = (second as LockHolder).stateLock as StateLock

                return ProximityController(monitor, scheduler, stateLock)
            }
            9 -> {
                val reports = (second as TelemetryReports)
                // The construction is refused if any report id appears in the permission set, and
                // the message lists those ids separated by commas.
                if (reports.permissionSet.isNotEmpty()) {
                    throw RuntimeException("Telemetry reports must be either inside or outside of the aggregate report. The following are in both: '" + reports.permissionSet.joinToString(", ") + "'")
                }

                // In Map plus, the right-hand side wins on a shared key. If an id maps to A in
                // settings and B in static info, the combined map holds B, and the id keeps its
                // position from settings.
                val replaceable = LinkedHashMap(reports.settingsMap + reports.staticInfoMap) as LinkedHashMap<TelemetryReportId, HekaReport>

                // The module gets both the merged map and the settings map on its own.
                return TelemetryModule(first as TitanApp, replaceable, reports.settingsMap as Map<TelemetryReportId, HekaReport>, reports.tokenSource, reports.accountStore)
            }
            10 -> {
                // Here the registry arrives as first, whereas the telemetry module branch reads it
                // from second.
                val reports = first as TelemetryReports
                val store = reports.contextProvider
                return RetryConfig(store, second as ExclusiveLock, "telemetry", TelemetryLambda(12), TelemetryLambda(13))
            }
            12 -> return auIdLoginLOLa().also { lOLa ->
                val error = lOLa.init(first as Context, (second as LolaAuthClient).authenticationEnvironment.clientId)
                if (error.code != 0) {
                    throw RuntimeException("LOLa Init Error: ${error.code} - ${error.message}")
                }
            }
            14 -> {
                val pageLoadOperation = first as CleaningModule
                val runnerProvider = pageLoadOperation.handler as PlaybackControl
                val route = second as ActionContext

                // The start call runs action 0, and action 1 is attached as the failure handler on
                // what start returns.
                runnerProvider.start(CleaningAction(pageLoadOperation, route, 0), Unit).onFailure(CleaningAction(pageLoadOperation, route, 1))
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
            25 -> {
                val request = first as BluetoothRequest
                val route = second as ActionContext
                // The URI host names the event, so a missing host becomes a MissingBluetoothEvent
                // failure, and that failure skips the mapError step used for parse errors.
                val host = route.uri.host
                val bluetoothEvent = if (host == null) {
                    Failure(MissingBluetoothEvent)
                } else {
                    val parsed = try {
                        // valueOf throws for any host that is not an enum constant name. The
                        // exception is rewrapped, keeping its message or falling back to "Unknown
                        // error".
                        Success(BluetoothEvent.valueOf(host))
                    } catch (e: Exception) {
                        Failure(Exception(e.message ?: "Unknown error"))
                    }
                    parsed.mapError(RouteCallback(route, 18))
                }

                // Both the missing-host and the parse failures reach route callback 15, while a
                // parsed event goes to ModuleAction 9.
                bluetoothEvent
                    .onSuccess(ModuleAction(9, request, route))
                    .onFailure(RouteCallback(route, 15))
                return Unit
            }
            else -> {
                // This branch covers every index not listed above, and it expects LaunchHandlers
                // whose collaborator is a ModelJsonDecoder.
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
