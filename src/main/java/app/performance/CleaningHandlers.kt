package app.performance

import app.channel.Handler2
import app.channel.NoOpCancellable
import app.channel.Outcome
import app.channel.Request
import app.channel.errorResponse
import app.permissions.PermissionStore
import app.retry.CloseableCoroutine
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.util2.getOrElse

public class CleaningHandlers(
    val permissions: PermissionStore,
    val parser: CloseableCoroutine<*, *>,
    val requester: CloseableCoroutine<Set<String>, Result2>,
    val justSettle: CloseableCoroutine<*, *>
) : Handler2 {

    override fun create(request: Request): Outcome {
        // The request host names the method to run.
        val method: Result2 = try {
            // The !! throws when the URI has no host; that case is reported like an unknown method
            // name.
            Success(Method.valueOf(request.uri.host!!))
        } catch (e: Exception) {
            Failure2(UnknownRequestError2(request.uri))
        }
        // An unknown method still yields Success, holding an error response, so the caller gets
        // that response rather than an exception.
        val outcome = when (val started = method.map(CleaningMapper(this, request, 0))) {
            is Success -> Success(started.value)
            is Failure2 -> Success(errorResponse(request, started.error))
        }
        return outcome.getOrElse(NoOpCancellable()) as Outcome
    }
}
