package app.log

import android.util.Log

/** The app's debug log lines (logcat, debug level). */
object DebugLog {
    fun log(message: String) {
        Log.d("DebugLog", message)
    }
}
