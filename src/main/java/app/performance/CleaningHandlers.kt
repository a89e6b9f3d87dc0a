/*
 * Resolves the request URI host to a CleaningStep and starts it through a CleaningMapper of kind
 * 0, which later reads this object's store and bySet; an unknown step becomes an error response
 * instead.
 */
package app.performance

import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Navigator
import app.channel.NoOpCancellable
import app.channel.Outcome
import app.permissions.PermissionStore
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.util2.LogFlows

public class CleaningHandlers(
    val settlementStore: PermissionStore,
    val byParameters: (Any?) -> Any?,
    val bySet: (Any?) -> Any?,
    val byDeleteParameters: (Any?) -> Any?
) : Handler2 {

    override fun handle(request: ActionContext): Outcome {
        // The request host names the method to run.
        val method: Result2 = try {
            // A missing host throws at !! and an unmatched name throws from valueOf; either one
            // yields UnknownRequestError2.
            Success(CleaningStep.valueOf(request.uri.host!!))
        } catch (e: Exception) {
            Failure2(UnknownRequestError2(request.uri))
        }
        val outcome = when (val started = method.map(CleaningMapper(this, request, 0))) {
            is Success -> Success(started.value)
            is Failure2 -> Success(Navigator.errorResponse(request, started.error as Exception))
        }
        return LogFlows.getOrDefault(outcome, NoOpCancellable()) as Outcome
    }
}
