package app.errormapping

import android.util.Log

/**
 * Kind 19: a log item that could not be logged is written to the system log instead.
 */
class ErrorAdapter(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        Log.e("AnalyticsManager", "Could not log an event", p1 as? Throwable)
    }
}
