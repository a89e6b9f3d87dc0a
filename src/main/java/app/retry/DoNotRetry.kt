/*
 * A RetryResult holding an exception, printed as doNotRetry(exception=...).
 */
package app.retry

data class DoNotRetry(val exception: Exception) : RetryResult() {
  override fun toString(): String {
    return "doNotRetry(exception=$exception)"
  }
}
