/*
 * Bundles a kind number with two captured values into one single-argument function used by several
 * call sites. Kind 16 writes a JSON string to an app file, and kind 19 resolves an index.html
 * path. Kinds 24 and 25 build and start a discovery or health snapshot, and kind 27 reports a
 * notification image error. The default kind requests permissions. Kinds 24 and 25 each install a
 * fresh object as the tracker's value before starting, so only the latest run's ChainedLambda kind
 * 8 listener forwards events to the stream.
 */
package app.provision

import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.wixicore.WixiScope
import ai.milera.sdk.wixicore.WixiSnap
import ai.milera.sdk.wixicore.WixiSnapSettings
import android.content.Context
import android.os.Build
import app.retry.Success
import com.renratro.titan.chat.history.HardcodedMessage
import com.renratro.titan.messaging.MessagingService
import app.diagnostics.HealthCheckCompletionListener
import app.diagnostics.SensorEventStream
import app.diagnostics.SnapCompletionListener
import app.diagnostics.SnapSession
import app.diagnostics.WixiSensorSource
import core.WixiConfig
import discovery.SnapListener
import history.DualSourceConfig as HistoryStore
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter
import app.chat2.UriWrapper as PushPayload
import app.permissions.PermissionsAdapter
import app.webview.PermissionActivity
import app.diag.dispatch.PlatformBuilders
import adapters.CallbackAdapter

/**
 * Single-argument function shared by several call sites; [switchId] selects the behaviour
 * and [captured] / [extra] hold the values each variant needs.
 */
class DispatchLambda(
    val switchId: Int,
    val captured: Any?,
    val extra: Any?
) : Function1<Any?, Any?> {

    // Places the callback into [captured] and the other value into [extra].
    constructor(switchId: Int, extra: Any?, captured: Function1<Any?, Any?>) : this(switchId, captured as Any?, extra)

    /**
     * Exactly one branch runs per call, chosen by the switchId given at construction; any other
     * id (the library kinds' too) takes the final permission-request branch, and every cast there
     * assumes that id's argument types.
     */
    override fun invoke(p: Any?): Any? {
        return when (switchId) {
            // Kinds 0-15, 17, 18, 20-23, 26 and 28 are in DispatchLambdaLibrary.kt (kept out).
            16 -> {
                val store = captured as HistoryStore
                val message = extra as HardcodedMessage
                val json = p as String
                try {
                    // Mode 0 is Context.MODE_PRIVATE, so an earlier file with this name is
                    // replaced rather than appended to.
                    val stream = store.context.openFileOutput("initialMessage.json", 0)
                    val writer = OutputStreamWriter(stream)
                    writer.write(json)
                    writer.close()
                    Success(message)
                } catch (io: IOException) {
                    // A write failure yields the same Success(message) as a completed write, so
                    // callers cannot tell the two apart.
                    Success(message)
                }
            }
            // Builds the absolute path of index.html inside the captured directory; File does not
            // check that it exists.
            19 -> File(captured as File, "index.html").absolutePath
            24 -> {
                val appProperties = p as String
                val runner = captured as WixiSensorSource
                val tracker = runner.callbacks
                val events = extra as SensorEventStream
                // Events are forwarded only while this run is the tracker's current one.
                val run = Any()
                // Argument order matters: kind 8 reads the token from capturedA, the tracker from
                // capturedB and the sink from capturedC.
                val forwarder = ChainedLambda(run, tracker, events, 8)
                val listener = SnapListener()
                listener.onEvent = forwarder
                tracker.value = run
                val settings = WixiSnapSettings(
                    WixiConfig.apiKey,
                    WixiConfig.appId,
                    WixiConfig.clientId,
                    WixiConfig.clientSecret,
                    WixiConfig.environment
                )
                val context: Context = runner.context
                val snap = WixiSnap.Builder(context, settings)
                    .withScope(setOf(WixiScope.Discovery))
                    .withDiscovery(listener)
                    .withAppProperties(appProperties)
                    .build()
                // The snap is stored on the runner before snap() starts it, and completion is
                // reported to the same event stream.
                runner.sensor = snap
                snap.snap(SnapCompletionListener(events))
                Unit
            }
            25 -> {
                val appProperties = p as String
                val runner = captured as SnapSession
                val tracker = runner.pendingState
                val events = extra as SensorEventStream
                val run = Any()
                val forwarder = ChainedLambda(run, tracker, events, 8)
                val listener = SnapListener()
                listener.onEvent = forwarder
                tracker.value = run
                val settings = WixiSnapSettings(
                    WixiConfig.apiKey,
                    WixiConfig.appId,
                    WixiConfig.clientId,
                    WixiConfig.clientSecret,
                    WixiConfig.environment
                )
                // Ordinal 0 builds a Wi-Fi health check and 1 a cellular one, both with DNS
                // latency, TCP connection and speed techs. Any other ordinal throws before a snap
                // is built, although tracker.value has already been switched to this run.
                val network = runner.networkType.ordinal
                val context: Context = runner.context
                val builder: WixiSnap.HealthBuilder = when (network) {
                    0 -> WixiSnap.HealthBuilder(context, listener, settings = settings).onWifiNetwork()
                        .withSpeedCheck(listener).withAppProperties(appProperties)
                        .withHealthTechs(listOf(HealthTech.DnsLatency, HealthTech.TcpConnection, HealthTech.NetworkSpeed))
                    1 -> WixiSnap.HealthBuilder(context, listener, settings = settings).onCellularNetwork()
                        .withSpeedCheck(listener).withAppProperties(appProperties)
                        .withHealthTechs(listOf(HealthTech.DnsLatency, HealthTech.TcpConnection, HealthTech.NetworkSpeed))
                    else -> throw NoWhenBranchMatchedException()
                }
                val snap = builder.build()
                runner.snap = snap
                snap.snap(HealthCheckCompletionListener(events))
                Unit
            }
            27 -> {
                val error = p as Exception
                val payload = (extra as PushPayload).uri.toString()
                (captured as MessagingService).reportImageError(payload, error)
                Unit
            }
            else -> {
                // p is the caller's completion handler. It is wrapped and installed as the
                // bridge's result callback before any request is made, which matters because the
                // pre-23 path reports a result at once.
                val completionHandler = p as Function1<Any?, Unit>
                val adapter = CallbackAdapter(16, completionHandler)
                val bridge = captured as PermissionsAdapter
                bridge.resultCallback = { adapter(it) }
                // With a null activity no request is made, and nothing in this branch calls the
                // adapter.
                val activity = bridge.activity as PermissionActivity?
                if (activity != null) {
                    val permissions = extra as LinkedHashSet<String>
                    // Runtime permission requests exist from API 23. Below that, the activity gets
                    // an immediate result with request code 101 and empty arrays.
                    if (Build.VERSION.SDK_INT >= 23) {
                        PlatformBuilders.requestPermissions(activity, permissions.toTypedArray())
                    } else {
                        activity.onRequestPermissionsResult(101, arrayOf<String>(), IntArray(0))
                    }
                }
                Unit
            }
        }
    }
}
