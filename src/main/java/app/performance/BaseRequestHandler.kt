/*
 * Routes each action through one pipeline: parse the event, take a permit from the limiter, then
 * pass the typed event to the subclass. Any failure along the way is reported through the context,
 * and the result is then a NoOpCancellable.
 */
package app.performance

import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Navigator
import app.channel.NoOpCancellable
import app.channel.Outcome
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success

abstract class BaseRequestHandler<T> : Handler2 {
    /**
     * Consulted only after parseEvent succeeds, so requests that fail to parse never call take().
     */
    @PublishedApi
    internal val limiter = RateLimiter(5)

    /**
     * The cast to T is unchecked, so parseEvent must succeed only with a T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handle(context: ActionContext): Outcome = parseEvent(context)
            .flatMap { event -> if (limiter.take()) Success(event) else Failure2(RateLimitError()) }
            .map { event -> handleEvent(event as T, context) }
            .mapError { Navigator.failWithException(context, it as Exception) }
            .getOrDefault(NoOpCancellable()) as Outcome

    abstract fun parseEvent(context: ActionContext): Result2
    abstract fun handleEvent(event: T, context: ActionContext): Outcome
}
