/*
 * Speed-test event carrying the final download data rate as a DataRate.
 */
package app.speedtest

data class DownloadSpeed(val dataRate: DataRate) : SpeedTestEvent()
