/*
 * Speed-test event that wraps a SpeedTestError so a failure travels the event stream.
 */
package app.speedtest

data class Error(val error: SpeedTestError) : SpeedTestEvent()
