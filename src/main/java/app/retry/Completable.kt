package app.retry

/**
 * A result that is produced later: nothing runs until a callback subscribes to its [source].
 */
class Completable(start: (Any?) -> Any?) {
  val source: RetrierHolder = start as? RetrierHolder ?: RetrierHolder(start)

  /** Maps the value of a success. */
  fun map(transform: (Any?) -> Any?): Completable = then { result, callback -> callback(result.map(transform)) }

  /** Maps the error of a failure. */
  fun mapError(transform: (Any?) -> Any?): Completable = then { result, callback -> callback(result.mapError(transform)) }

  /** Runs [action] with the value of a success; the result goes on unchanged. */
  fun recordOnSuccess(action: (Any?) -> Any?): Completable = then { result, callback ->
    if (result is Success) action(result.value)
    callback(result)
  }

  /** The same as [recordOnSuccess] (KDDIMainActivity's login flow calls it so). */
  fun onSuccess(action: (Any?) -> Any?): Completable = recordOnSuccess(action)

  /** Runs [action] with the error of a failure; the result goes on unchanged. */
  fun onFailure(action: (Any?) -> Any?): Completable = then { result, callback ->
    if (result is Failure2) action(result.error)
    callback(result)
  }

  @Suppress("UNCHECKED_CAST")
  internal fun then(step: (Result2, (Any?) -> Any?) -> Unit): Completable =
    Completable { callback -> source.subscribe { result -> step(result as Result2, callback as (Any?) -> Any?) } }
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
