package app.retry

/**
 * Runs attempts of a block until [stop] is called.
 */
interface RetryPolicy {
  fun retry(block: (Any?) -> Unit, input: Any?): Result2

  fun stop()
}
