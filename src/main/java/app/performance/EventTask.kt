package app.performance

import app.channel.ActionContext
import app.channel.Outcome

/**
 * The deep-link request's outcome (kind 0): starting keeps the request under [event] and takes the
 * deep links the app holds and receives; cancelling lets it go.
 */
class EventTask(
    private val handler: DeepLinkHandler,
    private val event: Any,
    private val request: ActionContext,
    private val kind: Int
) : Outcome {
    override fun start() {
        val lock = handler.listeners.second
        lock.lock()
        try {
            handler.listeners.first[event] = request
        } finally {
            lock.unlock()
        }
        handler.queue.attach(handler.eventCallback)
    }

    override fun cancel() {
        val lock = handler.listeners.second
        lock.lock()
        try {
            if (handler.listeners.first[event] === request) handler.listeners.first.remove(event)
        } finally {
            lock.unlock()
        }
    }
}
