package app.performance

import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Navigator
import app.channel.Outcome

/**
 * The route of a scheme that no subsystem holds: the request fails with
 * UnrecognizedRequestUrlError when it starts.
 */
object UnrecognizedSchemeRoute : Handler2 {
    override fun handle(context: ActionContext): Outcome = Navigator.errorResponse(context, UnrecognizedRequestUrlError(context.uri))
}
