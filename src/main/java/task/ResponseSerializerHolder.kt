package task

import app.channel.ActionContext
import app.channel.Handler2

/**
 * A route of the networking subsystem: makes the task for one page request.
 */
interface ResponseSerializerHolder : Handler2 {
    fun createTask(router: Router): Outcome

    override fun handle(context: ActionContext): Outcome = createTask(context)
}
