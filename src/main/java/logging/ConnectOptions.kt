package logging

import app.retry.Result2
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.Source

/**
 * The app's logger as the push service and the chat session use it (the analytics logger,
 * app/analytics2/AnalyticsManager, has this member).
 */
interface ConnectOptions {
    fun logError(item: LogItem, source: Source): Result2
}
