package app.provision

import app.channel.ActionContext
import app.channel.Navigator
import app.diagnostics.BusyError
import app.performance.ActionFactory
import app.retry.Result2
import app.operations.ActionLambda

/**
 * A route's start; [kind] 19 is ActionFactory's: its client runs for [request], each update's
 * value goes to the page as the factory's callback encodes it, and the run's end completes the
 * request (ActionLambda kinds 5 and 6). An error (the update's or the start's) fails it; a held lock answers busy.
 */
class RequestLambda(private val kind: Int, private val owner: Any, private val request: Any) : () -> Unit {
    override fun invoke() {
        val factory = owner as ActionFactory
        val context = request as ActionContext
        factory.client.retry({ ActionLambda(5, factory, context).invoke(it) }, context).onFailure { fail(context, it) }
    }

    private fun fail(context: ActionContext, error: Any?) {
        if (error is BusyError) Navigator.failWithError(context, error.error)
        else Navigator.failWithException(context, error as Exception)
    }
}
