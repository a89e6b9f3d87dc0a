package retry

import app.retry.ExclusiveLock
import app.retry.Failure2
import app.retry.Result2
import app.retry.RetryPolicy

/**
 * Runs [service] under [lock] as owner [name]: a start while another owner holds the lock fails
 * with what [busy] makes of the lock's error, and the lock is released when the service reports an
 * update that [isLast] accepts, fails to start, or is stopped.
 */
class RetryAction(
  val service: RetryPolicy,
  val lock: ExclusiveLock,
  val name: String,
  val busy: (Any?) -> Any?,
  val isLast: (Any?) -> Any?
) : RetryPolicy {
  override fun retry(block: (Any?) -> Unit, input: Any?): Result2 {
    val acquired = lock.acquire(name)
    if (acquired is Failure2) return acquired.mapFailure(busy)
    return service.retry({ update ->
      block(update)
      if (isLast(update) == true) lock.release(name)
    }, input).onFailure { lock.release(name) }
  }

  override fun stop() {
    service.stop()
    lock.release(name)
  }
}
