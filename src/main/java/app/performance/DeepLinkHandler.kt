/*
 * Handles deep-link requests. parseEvent always succeeds with Unit, so every request becomes a
 * kind 0 EventTask on this handler. The waiting request is kept in listeners under the Unit key.
 */
package app.performance

import app.json.decode.ResponseSerializer as ServiceCall
import app.channel.ActionContext
import app.channel.Outcome
import app.retry.Success
import bridge.SerialDispatcher as RequestQueue
import deeplinks.DeepLinkLambda
import java.util.concurrent.locks.ReentrantLock

class DeepLinkHandler(
    val queue: RequestQueue,
    val serviceCall: ServiceCall,
) : BaseRequestHandler<Unit>() {
    /**
     * Log tag used by EncodedResponseCallback when it logs an encoding error.
     */
    val tag = "DeepLinks"

    val eventCallback = DeepLinkLambda(this, 2)

    /** The page's deep-link request under Unit, with the lock that guards it. */
    val listeners = Pair(LinkedHashMap<Any, Any?>(), ReentrantLock())

    override fun parseEvent(context: ActionContext) = Success(Unit)

    override fun handleEvent(event: Unit, context: ActionContext): Outcome {
        return EventTask(this, event, context, 0)
    }
}
