package discovery

import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheckListener
import ai.milera.sdk.wixicore.SpeedTestType
import ai.milera.sdk.wixicore.WixiDevice
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiGateway
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiHealthItem
import ai.milera.sdk.wixicore.WixiSpeedTest
import ai.milera.sdk.wixicore.WixiTip
import app.speedtest.DataRate
import app.speedtest.DownloadSpeedProgress
import app.speedtest.UploadSpeedProgress

/**
 * The listener an NDS run gives the network SDK's snap (DispatchLambda kinds 24 and 25): each
 * speed measurement goes to [onEvent] as a download or upload progress event, its rate in bits
 * per second (the SDK reports megabits per second). Discovery and health results reach the page
 * only through the snap's completion (its id and status).
 */
class SnapListener : NetworkSpeedCheckListener, WixiHealthCheck.HealthCallback, WixiDiscovery.DiscoveryCallback {
    @Volatile
    var onEvent: ((Any?) -> Any?)? = null

    override fun onUpdate(wixiSpeedTest: WixiSpeedTest) {
        val rate = DataRate((wixiSpeedTest.mBytesPerSecond.toDoubleOrNull() ?: return).times(1_000_000).toInt())
        onEvent?.invoke(
            when (wixiSpeedTest.testType) {
                SpeedTestType.DOWNLOAD_SPEED -> DownloadSpeedProgress(rate)
                SpeedTestType.UPLOAD_SPEED -> UploadSpeedProgress(rate)
            }
        )
    }

    override fun onFetch(healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus, wixiHealthItem: WixiHealthItem?, wixiTipsList: ArrayList<WixiTip>?) {}

    override fun onDiscoveryStatusChange(wixiDiscoveryStatus: WixiDiscovery.WixiDiscoveryStatus) {}

    override fun onDeviceDiscovery(wixiDeviceList: ArrayList<WixiDevice>?) {}

    override fun onGatewayDiscovery(wixiGatewayList: ArrayList<WixiGateway>?) {}

    override fun onTipFetchCompletion(wixiTipsList: ArrayList<WixiTip>?) {}
}
