/*
 * Runs one attempt for a Retrier: with no delay from the provider the wrapped feature runs
 * directly, otherwise a TimedRetryAttempt runs under a timeout.
 */
package app.retry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class RetryWithDelayCoroutine(private val retrier: Retrier, private val input: Any?, private val block: (Any?) -> Unit) : suspend (CoroutineScope) -> Unit {

  private val delayProvider = retrier.delayProvider

  private val wrapped = retrier.wrapped

  override suspend operator fun invoke(scope: CoroutineScope) {
    when (val retryDelay = delayProvider.invoke(input)) {
      null -> wrapped.run({ block(it); Unit }, input as Any)
      else -> {
        try {
          // The attempt gets retryDelay seconds before it is reported through the fallback.
          withTimeout(retryDelay * 1000L) { TimedRetryAttempt(retrier, input, block).invoke(this) }
        } catch (e: TimeoutCancellationException) {
          // On timeout, block receives whatever the fallback builds from the timeout exception;
          // other exceptions propagate.
          block(retrier.fallback.invoke(e))
        }
      }
    }
  }
}
