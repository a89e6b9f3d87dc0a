package logging

import app.channel.ActionContext
import app.channel.Outcome
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.Source
import java.net.URI

/**
 * The app logger (info, error) and the networking route's request runner (router, httpClient,
 * execute) as the network layer uses them; AnalyticsManager is both (kinds 1 and 8).
 */
interface LoggerImpl {
    fun info(item: LogItem, source: Source): Any?
    fun error(item: LogItem, source: Source): Any?
    val router: Any?
    fun httpClient(response: Any?): Any?
    fun execute(url: URI, context: ActionContext): Outcome
}

typealias Logger = LoggerImpl
