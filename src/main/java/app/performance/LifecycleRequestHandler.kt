package app.performance

import app.cache.LockedMap
import app.channel.ActionContext
import app.channel.CancellableTask
import app.channel.Outcome
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success

internal object LifecycleRequestHandler : BaseRequestHandler<Visibility>() {

    /** The page's request for each signal, answered with [stateJson] when the host sees it. */
    @JvmField
    val cache = LockedMap()

    fun stateJson(state: Boolean): String {
        // The state is written as a JSON boolean, while the timestamp is a quoted string of epoch
        // milliseconds.
        return """{ "state": $state, "timestamp": "${System.currentTimeMillis()}" }"""
    }
    override fun parseEvent(context: ActionContext): Result2 {
        val eventName = context.uri.host
        try {
            // valueOf is case-sensitive, so the host must match a constant name exactly.
            return Success(Visibility.valueOf(eventName!!))
        } catch (ignored: IllegalArgumentException) {
            return Failure2(Exception("Unknown lifecycle event: $eventName"))
        }
    }

    override fun handleEvent(event: Visibility, context: ActionContext): Outcome {
        cache.put(event, context)
        return CancellableTask(event, context)
    }

    /**
     * The host calls this when [signal] happens: the page's request for it gets the response
     * [stateJson] of [state]. Answers whether the page asked for the signal.
     */
    fun signal(signal: Visibility, state: Boolean): Boolean {
        cache.lock.lock()
        try {
            val context = cache.map[signal] as ActionContext? ?: return false
            context.setMethod(stateJson(state))
            return true
        } finally {
            cache.lock.unlock()
        }
    }
}
