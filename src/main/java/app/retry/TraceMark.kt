package app.retry

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * The start-up traces, each timed from [begin] to [end] and written to the log.
 */
enum class TraceMark {
  appOnCreate,
  gap_appOnCreateToMainActivityOnCreate,
  mainActivityOnCreate,
  mainActivityOnCreateToOnResume,
  gap_mainActivityOnResumeToWebappStartLoad,
  mainActivityWebappLoad;

  companion object {
    private const val TAG = "Trace"
    private val started = ConcurrentHashMap<TraceMark, Long>()

    @JvmStatic
    fun begin(mark: TraceMark) {
      started[mark] = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun mark(message: String) {
      Log.i(TAG, message)
    }

    /** Returns the milliseconds since [begin], or null when the trace was not begun. */
    @JvmStatic
    fun end(mark: TraceMark): Long? {
      val start = started.remove(mark) ?: return null
      val elapsed = SystemClock.elapsedRealtime() - start
      Log.i(TAG, "${mark.name}: $elapsed ms")
      return elapsed
    }
  }
}
