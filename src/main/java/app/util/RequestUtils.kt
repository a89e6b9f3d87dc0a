package app.util

import app.retry.Failure
import app.retry.Success
import app.speedtest.Error
import app.speedtest.SpeedTestResponse
import app.speedtest.TestUpdate
import app.util3.CommonUtils
import app.util3.isTerminalEvent

/**
 * Helpers of the NDS services.
 */
object RequestUtils {
    /** An event as an update: an Error event fails with its error; the run ends on a terminal event. */
    @JvmStatic
    fun mapResponse(response: SpeedTestResponse): TestUpdate =
        TestUpdate(if (response is Error) Failure(response.error) else Success(response), CommonUtils.isTerminalEvent(response))
}
