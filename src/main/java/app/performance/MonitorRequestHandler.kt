package app.performance

import app.json.decode.ResponseSerializer
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success

class MonitorRequestHandler(
        private val storage: Storage,
        private val client: ResponseSerializer
) : BaseRequestHandler<String>() {
    /**
     * Only the host "monitor" is accepted; any other host, including none, fails with
     * InvalidHostError.
     */
    override fun parseEvent(context: ActionContext): Result2 =
        when (context.uri().host) {
            "monitor" -> Success("monitor")
            else -> Failure2(InvalidHostError)
        }

    /**
     * Storage and client are passed as lambdas, so they are only reached when the outcome calls
     * them.
     */
    override fun handleEvent(event: String, context: ActionContext): Outcome =
        ActionOutcome(
                1,
                { storage },
                { client }
        )
}
