package app.tracking

import app.diagnostics.DeferredRunnable
import app.diagnostics.SensorEventStream
import com.renratro.diag.execution.Interval
import com.renratro.diag.execution.Scheduler

/**
 * The time limit of an NDS run: once [limit] has passed after [start], the run's [sink] gets
 * SensorStatus.timeout, unless the run was stopped or another one started meanwhile.
 */
class SessionTracker(private val scheduler: Scheduler, private val limit: Interval) {
    @Volatile
    var activeToken: Any? = null

    @Volatile
    var sink: Any? = null

    fun start(events: SensorEventStream) {
        val token = Any()
        sink = events
        activeToken = token
        scheduler.schedule(DeferredRunnable(0, this, token), limit)
    }

    fun stop() {
        activeToken = null
    }
}
