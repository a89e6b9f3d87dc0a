/*
 * Speed-test event carrying the ICMP latency, measured as an Interval.
 */
package app.speedtest

import com.renratro.diag.execution.Interval

data class Latency(val icmpLatency: Interval) : SpeedTestEvent()
