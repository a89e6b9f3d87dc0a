package app.performance

import routing.Request
import routing.Route
import routing.RouteTask

/**
 * Routes by URI scheme; any scheme absent from the map falls back to UnrecognizedSchemeRoute.
 */
class SchemeDemultiplexer(val map: Map<String, Route>) : Route {
    override fun handle(request: Request): RouteTask {
        val scheme = request.uri().scheme
        val route = map[scheme]
        return (route ?: UnrecognizedSchemeRoute).handle(request)
    }
}
