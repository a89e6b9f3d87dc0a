/*
 * Answers each request with a deferred task. Its work is RouteLambda kind 15 on this handler and
 * request, and its other part is CompletionLambda kind 27.
 */
package app.performance

import completions.CompletionLambda
import core.ServiceCall
import decoding.ResponseEncoder
import lambdas.RouteLambda
import routing.DeferredTask
import routing.Request
import routing.Route
import routing.RouteTask
import services.RequestService

class ServiceRouteHandler(
    val service: RequestService,
    val serviceCall: ServiceCall,
    val encoder: ResponseEncoder
) : Route {
    override fun handle(request: Request): RouteTask {
        return DeferredTask(1, RouteLambda(15, this, request), CompletionLambda(this, 27))
    }
}
