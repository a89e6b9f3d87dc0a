package app.retry

/**
 * Runs the service of [source] (a [RetryPolicy], or a lazy one) under the lock, as owner [name]: a start while another owner holds
 * the lock fails with what [busy] makes of the lock's error, and the lock is released when the
 * service reports an event that [isLast] accepts, fails to start, or is stopped.
 */
class LockedService(
  val source: Lazy<*>,
  val lock: ExclusiveLock,
  val name: String,
  val busy: (Any?) -> Any?,
  val isLast: (Any?) -> Any?
) : PlaybackControl {
  constructor(service: RetryPolicy, lock: ExclusiveLock, name: String, busy: (Any?) -> Any?, isLast: (Any?) -> Any?) :
    this(lazyOf(service), lock, name, busy, isLast)

  override fun start(callback: (Any?) -> Unit, input: Any?): Result2 {
    val acquired = lock.acquire(name)
    if (acquired is Failure2) return acquired.mapFailure(busy)
    return (source.value as RetryPolicy).retry({ event ->
      callback(event)
      if (isLast(event) == true) lock.release(name)
    }, input).onFailure { lock.release(name) }
  }

  override fun stop() {
    (source.value as RetryPolicy).stop()
    lock.release(name)
  }
}
