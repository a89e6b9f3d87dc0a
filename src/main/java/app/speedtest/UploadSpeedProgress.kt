/*
 * Speed-test event carrying an upload data rate reported while the test progresses.
 */
package app.speedtest

data class UploadSpeedProgress(val dataRate: DataRate) : SpeedTestEvent()
