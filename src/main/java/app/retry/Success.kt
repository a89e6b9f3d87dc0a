/*
 * The successful Result2: map and onSuccess act on the value, while mapFailure, recover and
 * ignoreFailure leave it unchanged.
 */
package app.retry

class Success(
  val value: Any?
) : Result2() {
  override fun get(): Any? {
    return value
  }

  override fun map(success: (Any?) -> Any?): Result2 {
    return Success(success.invoke(value))
  }

  /**
   * This returns a new Success with the same value, not this.
   */
  override fun mapFailure(failure: (Any?) -> Any?): Result2 {
    return Success(value)
  }

  override fun recover(completable: (Any?) -> Any?): Result2 {
    return this
  }

  override fun onSuccess(nextAction: (Any?) -> Any?): Result2 {
    nextAction.invoke(value)
    return this
  }

  override fun ignoreFailure(): Result2 {
    return this
  }
}
