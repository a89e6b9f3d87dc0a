package app.diagnostics

import app.speedtest.TestUpdate
import com.renratro.diag.execution.Scheduler

/**
 * The event stream of one NDS service (TransportEventBinding.createSender and SpeedTestFactory
 * build one): the SDK listeners [emit] the run's events. On [scheduler] each event is kept, and
 * unless [skip] accepts it (an event that adds nothing, such as the speed test's running status)
 * it reaches [receiver] as the update that [mapper] makes of it (the event or its error, and
 * whether the run ends there), its value being what [aggregate] makes of all events so far.
 */
class SensorEventStream(
    private val scheduler: Scheduler,
    private val mapper: (Any?) -> Any?,
    private val skip: (Any?) -> Any?,
    private val aggregate: (Any?) -> Any?,
) {
    private val events = ArrayList<Any?>()

    /** Receives each update; a new run sets it and starts with no events kept. */
    @Volatile
    var receiver: ((TestUpdate) -> Unit)? = null
        set(value) {
            scheduler.schedule { events.clear() }
            field = value
        }

    fun emit(event: Any?) {
        scheduler.schedule {
            events.add(event)
            if (skip.invoke(event) != true) {
                val update = mapper.invoke(event) as TestUpdate
                val kept = events.toList()
                receiver?.invoke(TestUpdate(update.events.map { aggregate.invoke(kept) }, update.terminal))
            }
        }
    }
}
