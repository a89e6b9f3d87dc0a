package app.performance

import app.retry.Failure2
import app.retry.Result2
import app.retry.Success

internal object LifecycleRequestHandler : BaseRequestHandler<Lifecycle>() {

    fun stateJson(state: Boolean): String {
        // The state is written as a JSON boolean, while the timestamp is a quoted string of epoch
        // milliseconds.
        return """{ "state": $state, "timestamp": "${System.currentTimeMillis()}" }"""
    }
    override fun parseEvent(context: ActionContext): Result2 {
        val eventName = context.uri().host
        try {
            // valueOf is case-sensitive, so the host must match a constant name exactly.
            return Success(Lifecycle.valueOf(eventName!!))
        } catch (ignored: IllegalArgumentException) {
            return Failure2(Exception("Unknown lifecycle event: $eventName"))
        }
    }

    override fun handleEvent(event: Lifecycle, context: ActionContext): Outcome = ActionOutcome(event, context)
}
