/*
 * Wraps a JSON parser so that each failed parse is also logged as an error under tag, while the
 * parser's result is still returned.
 */
package app.minoto

import app.analytics2.AnalyticsManager
import app.retry.Result2
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.Source

class LoggingJsonParser(
    private val tag:String,
    private val parser: (String) -> Result2,
    private val logger: AnalyticsManager
):Function1<String,Result2> {

    override fun invoke(json:String): Result2 {
        return parser(json).onError(::logError)
    }

    private fun logError(error: Any?) {
        // Uses logError, so the manager must be kind 1, and a null error is logged as the text
        // "null".
        logger.logError(LogItem(tag, error.toString(), null), Source.Native)
    }

}
