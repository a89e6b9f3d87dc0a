package app.performance

import android.app.Application
import android.content.Context
import app.bluetooth.BluetoothBridge
import app.channel.Handler2
import app.json.decode.ModelJsonDecoder
import app.json.decode.ResponseSerializer
import app.json.decode.TouchScreenConfigMapper
import app.json.decode.UIDiagnosticResponseFactory
import app.retry.ChainedCallback
import app.retry.Success
import bridge.SerialDispatcher
import com.google.firebase.perf.FirebasePerformance
import com.renratro.diag.execution.Schedulers
import com.renratro.titan.subsystems.battery.BatterySubsystem
import com.renratro.titan.subsystems.bluetooth.BluetoothPowerSubsystem
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import hardware.HardwareManager
import launcher.Launcher
import parsing.MoshiProvider
import testing.TestSession
import touchscreen.TouchScreenService

/**
 * The bridge's scheme → route map, which Logger2 kind 15 makes into its SchemeDemultiplexer
 * (`tertiary`). README lists the table. [deepLinks] holds the deep links the app receives until the
 * page asks; [connectivity] reports connectivity changes; [launcher] carries out launches.
 */
class SchemeRoutes(
    private val context: Context,
    private val serializerJson: MoshiProvider,
    private val deepLinks: SerialDispatcher,
    private val connectivity: Storage,
    private val launcher: Launcher = Launcher(),
) {

    fun demultiplexer() = SchemeDemultiplexer(routes())

    fun routes(): Map<String, Handler2> = mapOf(
        "performance" to TraceRouter(PerformanceService(FirebasePerformance.getInstance())),
        "lifecycle" to LifecycleRequestHandler,
        "connectivity" to MonitorRequestHandler(connectivity, ResponseSerializer(serializerJson, 1)),
        "deeplinks" to DeepLinkHandler(deepLinks, ResponseSerializer(serializerJson, 4)),
        "uidiagnostic" to uiDiagnostic(),
        "manualdiagnostics" to LaunchHandlers(
            HardwareManager(HardwareManager.Environment(context), Schedulers.main(), HardwareManager.Observers(context.applicationContext as Application)),
            ModelJsonDecoder(serializerJson, 14),
            outcomeResponse()
        ),
        "battery" to BatterySubsystem(context, ModelJsonDecoder(serializerJson, 7)),
        "bluetooth" to BluetoothPowerSubsystem(BluetoothBridge(ResponseSerializer(serializerJson, 6), BluetoothBridge.Permissions(context), launcher)),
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
}
