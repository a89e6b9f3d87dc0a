package app.performance

import android.content.Context
import app.channel.Handler2
import com.google.firebase.perf.FirebasePerformance

/**
 * The bridge's scheme → route map, which Logger2 kind 15 makes into its SchemeDemultiplexer
 * (`tertiary`). README lists the table.
 */
class SchemeRoutes(private val context: Context) {

    fun demultiplexer() = SchemeDemultiplexer(routes())

    fun routes(): Map<String, Handler2> = mapOf(
        "performance" to TraceRouter(PerformanceService(FirebasePerformance.getInstance())),
        "lifecycle" to LifecycleRequestHandler,
    )
}
