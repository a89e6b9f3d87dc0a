package routing

import app.channel.Outcome

/** A route task that runs [start] and has nothing to cancel. */
class SingleTask(private val start: () -> Any?) : Outcome {
    override fun start() {
        start.invoke()
    }

    override fun cancel() {}
}
