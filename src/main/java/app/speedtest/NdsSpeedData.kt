package app.speedtest

import com.renratro.diag.execution.Interval

/*
The data provides status for the  latest speed test
 NDS_Speed_Data has the following value variables

 * var uploadSpeed: DataRate?
 * var downloadSpeed: DataRate?
 * var latency: Interval?
 * var speedTestId: String?
 */
data class NdsSpeedData(
    val uploadSpeed: DataRate?,
    val downloadSpeed: DataRate?,
    val latency: Interval?,
    val speedTestId: String?
) {
    /**
     * The label printed is NDSSpeedData rather than the class name, so log searches must use that
     * spelling. Every field may be null and prints as "null".
     */
    override fun toString(): String {
        return "NDSSpeedData(" +
                "uploadSpeed=$uploadSpeed, " +
                "downloadSpeed=$downloadSpeed, " +
                "latency=$latency, " +
                "speedTestId=$speedTestId"+")"
    }
}
