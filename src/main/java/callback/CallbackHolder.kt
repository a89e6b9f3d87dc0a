package callback

import app.diagnostics.SensorEventStream
import app.diagnostics.SensorSource
import app.retry.Result2
import app.retry.RetryPolicy
import app.tracking.SessionTracker

/**
 * One NDS service: a run opens [source] with [events], whose updates go to the run's block; with a
 * [timeout] (a SessionTracker; the discovery has none) the run ends timed out when it lasts longer.
 */
class CallbackHolder(val source: SensorSource, val timeout: Any, val events: SensorEventStream) : RetryPolicy {
  override fun retry(block: (Any?) -> Unit, input: Any?): Result2 {
    events.receiver = { update -> block(update) }
    (timeout as? SessionTracker)?.start(events)
    return source.open(events).onFailure { (timeout as? SessionTracker)?.stop() }
  }

  override fun stop() {
    (timeout as? SessionTracker)?.stop()
    source.stop()
  }
}
