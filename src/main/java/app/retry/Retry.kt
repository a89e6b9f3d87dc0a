/*
 * A RetryResult holding an exception, printed as retry(exception=...).
 */
package app.retry

data class Retry(val exception: Exception) : RetryResult() {
  override fun toString(): String {
    return "retry(exception=$exception)"
  }
}
