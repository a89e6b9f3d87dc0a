package errors

import app.util2.LogFlows

object Errors {
    /** The text a log line gives for an exception. */
    @JvmStatic
    fun describe(e: Exception): String = LogFlows.exceptionMessage(e)
}
