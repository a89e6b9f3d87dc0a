package app.logdispatch

import android.os.Bundle
import app.analytics2.AnalyticsManager
import app.logging.LogLevel
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Kind 11: logs a built bundle to the logger's Firebase Analytics under the level's event.
 */
class LogSender(private val kind: Int, private val logger: AnalyticsManager, private val level: LogLevel) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (logger.analytics as FirebaseAnalytics).logEvent(level.name, p1 as Bundle)
        return Unit
    }
}
