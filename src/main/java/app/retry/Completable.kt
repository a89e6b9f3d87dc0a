package app.retry

/**
 * A result that is produced later: nothing runs until a callback subscribes to its [source].
 */
class Completable(start: (Any?) -> Any?) {
  val source: RetrierHolder = start as? RetrierHolder ?: RetrierHolder(start)
}

/**
 * Starts the work with the subscriber's callback, which receives the outcome.
 */
open class RetrierHolder(private val start: (Any?) -> Any?) : (Any?) -> Any? {
  fun subscribe(callback: (Any?) -> Any?) {
    start.invoke(callback)
  }

  override fun invoke(callback: Any?): Any? = start.invoke(callback)
}

/**
 * A source whose outcome is what the block returns, handed to the callback at once.
 */
@Suppress("UNCHECKED_CAST")
class CallableSource(block: (Any?) -> Any?) : RetrierHolder({ callback -> (callback as (Any?) -> Any?).invoke(block.invoke(null)) })
