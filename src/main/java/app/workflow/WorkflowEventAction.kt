package app.workflow

import app.channel.ActionContext
import app.retry.Result2
import responders.FailureResponder

/**
 * Ends a user manager request that answers nothing: a success completes it (kind 2 login, kind 11
 * logout), a failure answers its error.
 */
class WorkflowEventAction(private val context: ActionContext, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = (result as Result2)
        .onFailure(FailureResponder(context, kind))
        .onSuccess { context.connect() }
}
