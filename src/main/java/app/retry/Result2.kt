package app.retry

import app.util2.LogFlows

/**
 * The outcome of an operation: a [Success] with its value or a [Failure2] with its error. Each
 * operation works on one side and passes the other side through unchanged.
 */
sealed class Result2 {
  abstract fun get(): Any?

  abstract fun map(success: (Any?) -> Any?): Result2

  abstract fun mapFailure(failure: (Any?) -> Any?): Result2

  /**
   * On a failure the error goes to [completable], whose result (a Result2) replaces this one.
   */
  abstract fun recover(completable: (Any?) -> Any?): Result2

  abstract fun onSuccess(nextAction: (Any?) -> Any?): Result2

  abstract fun ignoreFailure(): Result2

  /** The transform returns the next Result2; a failure skips it. */
  fun flatMap(transform: (Any?) -> Any?): Result2 = LogFlows.flatMap(this, transform)

  fun mapError(failure: (Any?) -> Any?): Result2 = mapFailure(failure)

  @Suppress("UNCHECKED_CAST")
  fun <E> mapWith(failure: (E) -> Any?): Result2 = mapFailure(failure as (Any?) -> Any?)

  fun onFailure(action: (Any?) -> Any?): Result2 {
    if (this is Failure2) action.invoke(error)
    return this
  }

  fun onError(action: (Any?) -> Any?): Result2 = onFailure(action)

  /** The value of a success, or what [failure] makes of the error. */
  fun handle(failure: (Any?) -> Any?): Any? = when (this) {
    is Success -> value
    is Failure2 -> failure.invoke(error)
  }

  fun getOrDefault(defaultValue: Any?): Any? = LogFlows.getOrDefault(this, defaultValue)

  fun value(): Any? = get()
}
