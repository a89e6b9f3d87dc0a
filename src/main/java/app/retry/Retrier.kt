package app.retry

import retry.Feature

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts attempts in the given scope and keeps the most recent job so stop can cancel it.
 */
class Retrier(val wrapped: Feature, val coroutineScope: CoroutineScope, val delayProvider: (Any?) -> Int?, val fallback: (Exception) -> Any?, retryThrowable: (Any?) -> Any?) : RetryPolicy {

  var job: Job? = null

  override fun retry(block: (Any?) -> Unit, input: Any?): Result2 {
    // Only the newest job is kept, so stop cancels the last launch and not earlier ones still
    // running.
    job = coroutineScope.launch { RetryWithDelayCoroutine(this@Retrier, input, block).invoke(this) }
    // Returns at once after launching; the outcome reaches the caller only through the block.
    return Success(Unit)
  }

  override fun stop() {
    job?.cancel()
  }
}
