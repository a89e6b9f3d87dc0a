package app.retry

/**
 * The lock named [name] is already held by [owner].
 */
class LockBusyError(val name: String, val owner: String?) : RetryError() {
  override val message: String = "Lock $name is held by $owner"
}
