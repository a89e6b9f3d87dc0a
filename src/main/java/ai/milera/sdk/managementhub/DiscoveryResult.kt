/*
 * Mutable holder for a discovery outcome. The devices, gateways, tips and status all start as
 * null, so readers must check each field before using it.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.wixicore.WixiDevice
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiGateway
import ai.milera.sdk.wixicore.WixiTip

import androidx.annotation.Keep

@Keep
data class DiscoveryResult(
        var deviceList: List<WixiDevice>? = null,
        var gatewayList: List<WixiGateway>? = null,
        var tipsList: List<WixiTip>? = null,
        var discoveryStatus: WixiDiscovery.WixiDiscoveryStatus? = null
)
