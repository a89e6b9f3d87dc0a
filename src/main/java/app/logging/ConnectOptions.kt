package app.logging

import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.Source

/** The app logger as chat sees it (the log subsystem's logger, AnalyticsManager kind 1). */
interface ConnectOptions {
    fun d(item: LogItem, source: Source)
    fun e(item: LogItem, source: Source)
}
