package app.retry

/**
 * A hardware service that reports to a callback from start until it stops.
 */
interface PlaybackControl {
  /** Starts reporting to [callback]; a failure means nothing was started. */
  fun start(callback: (Any?) -> Unit, input: Any?): Result2

  fun stop()
}
