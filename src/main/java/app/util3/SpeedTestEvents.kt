package app.util3

import app.speedtest.Error
import app.speedtest.SpeedTestEvent
import app.speedtest.StatusValue

/**
 * Terminal means StatusValue.first, StatusValue.third or any Error.
 */
fun CommonUtils.isTerminalEvent(event: SpeedTestEvent): Boolean =
    event == StatusValue.first || event == StatusValue.third || event is Error
