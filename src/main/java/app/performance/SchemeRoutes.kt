package app.performance

import android.content.Context
import app.channel.Handler2
import app.json.decode.AppComponent
import app.logging.LogBridge
import com.google.firebase.perf.FirebasePerformance

/**
 * The bridge's scheme → route map, which Logger2 kind 15 makes into its SchemeDemultiplexer
 * (`tertiary`). README lists the table. [network] is the app's networking component, [log] its log
 * subsystem.
 */
class SchemeRoutes(private val context: Context, private val network: AppComponent, private val log: LogBridge) {

    fun demultiplexer() = SchemeDemultiplexer(routes())

    fun routes(): Map<String, Handler2> = mapOf(
        "performance" to TraceRouter(PerformanceService(FirebasePerformance.getInstance())),
        "lifecycle" to LifecycleRequestHandler,
        "networking" to network.permissionModule.value as Handler2,
        "http" to network.fileModule.value as Handler2,
        "https" to network.fileModule.value as Handler2,
        "log" to log,
    )
}
