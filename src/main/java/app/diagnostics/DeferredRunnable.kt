package app.diagnostics

import app.speedtest.SensorStatus
import app.tracking.SessionTracker

/** Runnables; [caseId] selects what is done with [target] and [argument] (the library kinds 1-6 and the rest are in DeferredRunnableLibrary). */
internal class DeferredRunnable(private val caseId: Int, private val target: Any, private val argument: Any?) : Runnable {
    override fun run() {
        when (caseId) {
            0 -> {
                val tracker = target as SessionTracker
                // The timeout is emitted only while the token still matches, so a timer left over
                // from a replaced run emits nothing. A null sink also emits nothing.
                if (tracker.activeToken == argument) (tracker.sink as SensorEventStream?)?.emit(SensorStatus.timeout)
            }
        }
    }
}
