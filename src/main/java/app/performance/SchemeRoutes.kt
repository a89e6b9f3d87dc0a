package app.performance

import android.app.Application
import android.content.Context
import android.provider.Settings
import app.bluetooth.BluetoothBridge
import app.channel.Handler2
import app.channel.Navigator
import app.json.decode.AppComponent
import app.json.decode.AppComponents
import app.json.decode.ModelJsonDecoder
import app.json.decode.PlaybackResultFactory
import app.json.decode.ResponseSerializer
import app.json.decode.ServiceRegistry
import app.json.decode.SpeedTestFactory
import app.json.decode.TouchScreenConfigMapper
import app.json.decode.UIDiagnosticResponseFactory
import app.logging.LogBridge
import app.messaging2.PushNotificationModule
import app.permissions.PermissionStore
import app.playback.AudioPlaybackController
import app.playback.BusyError
import app.playback.PlaybackServiceEvent
import app.playback.PlayerFactory
import app.retry.ChainedCallback
import app.retry.ExclusiveLock
import app.retry.LockBusyError
import app.retry.LockedService
import app.retry.PlaybackControl
import app.retry.Success
import bridge.SerialDispatcher
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.renratro.diag.engine.audio.AudioPort
import com.renratro.diag.execution.Schedulers
import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState
import com.renratro.titan.subsystems.battery.BatterySubsystem
import com.renratro.titan.subsystems.bluetooth.BluetoothPowerSubsystem
import app.minoto.CouldNotEncodeError
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import hardware.HardwareManager
import app.retry.Failure2
import launcher.Launcher
import parsing.MoshiProvider
import tallazo.TallaZo
import testing.TestSession
import touchscreen.TouchScreenService
import transport.TransportEventBinding

/**
 * The bridge's scheme → route map, which Logger2 kind 15 makes into its SchemeDemultiplexer
 * (`tertiary`). README lists the table. [deepLinks] holds the deep links the app receives until the
 * page asks; [connectivity] reports connectivity changes; [network] is the app's networking
 * component, [log] its log subsystem, [user] the user route (the user manager module's); [messaging] is the push module;
 * [launcher] carries out launches; [launch] is the launch module's route (TitanApp's); [device] is
 * the device module (TitanApp's), whose data cleaner the datacleaning route runs.
 */
class SchemeRoutes(
    private val context: Context,
    private val serializerJson: MoshiProvider,
    private val deepLinks: SerialDispatcher,
    private val connectivity: Storage,
    private val network: AppComponent,
    private val log: LogBridge,
    private val user: TallaZo,
    private val messaging: PushNotificationModule,
    private val launcher: Launcher,
    private val launch: Handler2,
    private val autodiagnostics: Handler2,
    private val ndsModule: TransportEventBinding,
    private val device: AppComponents,
    private val telemetryRegistry: ServiceRegistry,
    /** The permission manager (TitanApp's); the host activity (a PermissionActivity) asks through its requester. */
    private val permissionManager: PermissionStore,
) {

    fun demultiplexer() = SchemeDemultiplexer(routes())

    fun routes(): Map<String, Handler2> = mapOf(
        "performance" to TraceRouter(PerformanceService(FirebasePerformance.getInstance())),
        "lifecycle" to LifecycleRequestHandler,
        "connectivity" to MonitorRequestHandler(connectivity, ResponseSerializer(serializerJson, 1)),
        "deeplinks" to DeepLinkHandler(deepLinks, ResponseSerializer(serializerJson, 4)),
        "audioplayback" to CleaningModule(audioPlayback(), ChainedCallback({ Success(PlaybackResultFactory(it as PlaybackServiceState)) }, ResponseSerializer(serializerJson, 16), 5)),
        "datacleaning" to CleaningModule(device.lazyScheduler.value as PlaybackControl, device.eventSink),
        "permissions" to permissionManager.let { CleaningHandlers(it, it.byParameters, it.bySet, it.byDeleteParameters) },
        "uidiagnostic" to uiDiagnostic(),
        "manualdiagnostics" to LaunchHandlers(
            HardwareManager(HardwareManager.Environment(context), Schedulers.main(), HardwareManager.Observers(context.applicationContext as Application)),
            ModelJsonDecoder(serializerJson, 14),
            outcomeResponse()
        ),
        "battery" to BatterySubsystem(context, ModelJsonDecoder(serializerJson, 7), launcher),
        "bluetooth" to BluetoothPowerSubsystem(BluetoothBridge(ResponseSerializer(serializerJson, 6), BluetoothBridge.Permissions(context), launcher)),
        "networking" to network.permissionModule.value as Handler2,
        "http" to network.fileModule.value as Handler2,
        "https" to network.fileModule.value as Handler2,
        "log" to log,
        "messaging" to messaging.subsystem,
        "user" to user,
        "autodiagnostics" to autodiagnostics,
        "nds" to nds(),
        "telemetry" to telemetryRegistry.processorLazy.value as Handler2,
        "launch" to launch,
    )

    /** The test sound (the default notification sound) on the speaker, one playback at a time. */
    private fun audioPlayback() = LockedService(
        lazy { AudioPlaybackController(PlayerFactory(context, Settings.System.DEFAULT_NOTIFICATION_URI, AudioPort.speaker)) },
        ExclusiveLock("audioPlayback"), "audioPlayback",
        { BusyError(it as LockBusyError) }, { (it as PlaybackServiceEvent).isLast }
    )

    /** A UI diagnostic's outcome as the page's UIDiagnosticSubsystemResponse (serializer 20). */
    private fun outcomeResponse() =
        ChainedCallback({ outcome: Any? -> Success(UIDiagnosticResponseFactory(outcome as UIDiagnosticOutcome)) }, ResponseSerializer(serializerJson, 20), 5)

    /** Host multitouch runs the multi-touch grid (decoder 18), any other the touch-screen grid (decoder 24). */
    private fun uiDiagnostic(): Handler2 {
        val service = TouchScreenService(launcher, TestSession)
        val touchScreen = LaunchHandlers(ChainedCallback(step(ModelJsonDecoder(serializerJson, 24)), step(TouchScreenConfigMapper(TestSession, 1)), 4), service, outcomeResponse())
        val multiTouch = LaunchHandlers(ChainedCallback(step(ModelJsonDecoder(serializerJson, 18)), step(TouchScreenConfigMapper(TestSession, 0)), 4), service, outcomeResponse())
        return Handler2 { request -> (if (request.uri.host == "multitouch") multiTouch else touchScreen).handle(request) }
    }

    /** A typed step (decoder, mapper) where ChainedCallback takes any value. */
    @Suppress("UNCHECKED_CAST")
    private fun step(function: Function1<*, *>) = function as (Any?) -> Any?

    /**
     * The NDS services over the module's slots as TitanApp fills them (the user's data, serializers
     * 12, 14 and 13, the shared scheduler, the lock "NDSService"): host mobilespeedtest and
     * wifispeedtest run the speed test on that network, devicediscovery the discovery.
     */
    private fun nds(): Handler2 {
        val services = listOf("mobilespeedtest", "wifispeedtest", "devicediscovery")
            .mapIndexed { kind, host -> host to lazy { SpeedTestFactory(ndsModule, context, kind).invoke() as Handler2 } }.toMap()
        return Handler2 { request ->
            services[request.uri.host]?.value?.handle(request) ?: Navigator.errorResponse(request, InvalidHostError)
        }
    }

    companion object {
        /** The telemetry report to the page as JSON (ServiceRegistry's logger). */
        @JvmField
        val telemetryEncoder: (Any?) -> Any? = { report ->
            try {
                Success(Gson().toJson(report))
            } catch (e: Exception) {
                Failure2(CouldNotEncodeError(e))
            }
        }
    }
}
