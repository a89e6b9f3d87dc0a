package app.performance

import app.channel.ActionContext
import app.channel.InvokeOnStartCancellable
import app.channel.Outcome
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.renratro.titan.subsystems.PerformanceEvent

/**
 * Starts and stops Firebase Performance traces by name; each request completes once its trace has
 * started or stopped.
 */
class PerformanceService(private val performance: FirebasePerformance) {
    private val traces = HashMap<String, Trace>()

    fun trace(key: EnvironmentKey, context: ActionContext): Outcome = InvokeOnStartCancellable {
        when (key.event) {
            PerformanceEvent.START -> traces.getOrPut(key.traceName) { performance.newTrace(key.traceName) }.start()
            PerformanceEvent.STOP -> traces.remove(key.traceName)?.stop()
        }
        context.connect()
    }
}
