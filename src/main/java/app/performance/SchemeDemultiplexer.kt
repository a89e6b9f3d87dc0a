/*
 * Routes each request to the handler mapped to its URI scheme. A scheme with no entry goes to
 * UnrecognizedSchemeRoute.
 */
package app.performance

import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Outcome

class SchemeDemultiplexer(val map: Map<String, Handler2>) : Handler2 {
    override fun handle(request: ActionContext): Outcome {
        val scheme = request.uri.scheme
        val route = map[scheme]
        return (route ?: UnrecognizedSchemeRoute).handle(request)
    }
}
