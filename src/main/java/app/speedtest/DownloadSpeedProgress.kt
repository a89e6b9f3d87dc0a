/*
 * Speed-test event carrying a download data rate reported while the test progresses.
 */
package app.speedtest

data class DownloadSpeedProgress(val dataRate: DataRate) : SpeedTestEvent()
