package ai.milera.sdk.discovery.healthhub

import ai.milera.sdk.wixicore.WixiSpeedTest

/**
 * Receives live download and upload speed readings while the ndt7 test runs.
 */
interface NetworkSpeedCheckListener {
    fun onUpdate(wixiSpeedTest: WixiSpeedTest)
}
