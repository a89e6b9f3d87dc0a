package outcomes

import app.util2.LogFlows

object Outcomes {
    /** The error's message for the page, or a generic text. */
    @JvmStatic
    fun describe(error: Exception): String = LogFlows.exceptionMessage(error)
}
