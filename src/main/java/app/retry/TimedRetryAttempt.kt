package app.retry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * One attempt of [retrier]'s job under RetryWithDelayCoroutine's time limit: suspends until the job
 * reports its first update, then hands that update to [block].
 */
class TimedRetryAttempt(private val retrier: Retrier, private val input: Any?, private val block: (Any?) -> Unit) : suspend (CoroutineScope) -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    val update = suspendCancellableCoroutine<Any?> { continuation ->
      retrier.wrapped.run({ if (continuation.isActive) continuation.resume(it); Unit }, input as Any)
    }
    block(update)
  }
}
