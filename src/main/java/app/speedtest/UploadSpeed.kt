/*
 * Speed-test event carrying the final upload data rate as a DataRate.
 */
package app.speedtest

data class UploadSpeed(val dataRate: DataRate) : SpeedTestEvent()
