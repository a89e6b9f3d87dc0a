package app.performance

import core.ServiceCall
import app.retry.Success
import deeplinks.DeepLinkLambda
import queues.RequestQueue
import routing.Request
import routing.RouteTask

class DeepLinkHandler(
    val queue: RequestQueue,
    val serviceCall: ServiceCall,
) : EventHandler<Unit>() {
    val tag = "DeepLinks"

    val eventCallback = DeepLinkLambda(this, 2)

    /**
     * Parsing always succeeds with Unit because this handler's event type carries no data.
     */
    override fun parseEvent(request: Request) = Success(Unit)

    override fun handleEvent(event: Unit, request: Request): RouteTask {
        return EventTask(this, event, request, 0)
    }
}
