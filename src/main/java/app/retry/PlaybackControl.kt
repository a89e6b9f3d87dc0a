package app.retry

/**
 * A hardware service that reports to a callback from start until it stops: a [RetryPolicy] whose
 * attempt is the start.
 */
interface PlaybackControl : RetryPolicy {
  /** Starts reporting to [callback]; a failure means nothing was started. */
  fun start(callback: (Any?) -> Unit, input: Any?): Result2

  override fun retry(block: (Any?) -> Unit, input: Any?): Result2 = start(block, input)
}
