package ai.milera.sdk.managementhub

import ai.milera.sdk.api.Health
import ai.milera.sdk.api.Meta
import ai.milera.sdk.api.Tip
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiGateway
import ai.milera.sdk.wixicore.WixiGatewayInteraction
import ai.milera.sdk.wixicore.WixiHealthItem
import ai.milera.sdk.wixicore.WixiTip
import app.util.SessionStore

object SharedState {
    @JvmStatic
    fun buildGateways(apiConsumer: WixiApiConsumer, isSupportedGateway: Boolean, make: String?, model: String?): ArrayList<WixiGateway> {
        var gateway = WixiGateway()
        var wixiGateways = ArrayList<WixiGateway>()
        try {
            // Any failure in the outer try returns the list as built so far. Before the list is
            // rebuilt, that is an empty list.
            gateway.itemClientId = (apiConsumer.getClientId())
            gateway.itemGoId = (apiConsumer.getGoId())
            gateway.itemDiscoverId = (apiConsumer.getDiscoverId())
            gateway.make = (make)
            gateway.model = (model)
            gateway.isSupportedGateway = (isSupportedGateway)

            // A SessionStore value that is not a String stops this block. Fields set before it
            // keep their values, the rest stay unset, and the gateway is still stored.
            try {
                gateway.adminName = (SessionStore.values["admin_name_from_app"] as String?)
                gateway.adminPassword = (SessionStore.values["admin_password_from_app"] as String?)
                gateway.ssid24g = (SessionStore.values["wifi_24g_ssid"] as String?)
                gateway.passphrase24g =
                    (SessionStore.values["wifi_24g_passphrase"] as String?)
                gateway.ssid5g = (SessionStore.values["wifi_5g_ssid"] as String?)
                gateway.passphrase5g = (SessionStore.values["wifi_5g_passphrase"] as String?)
                gateway.ipAddress = (SessionStore.values["router_ip"] as String?)
            } catch (e: Exception) {
                SdkLogs.e(
                    "WixiItemManager",
                    "encountered exception", e
                )
            }
            // Keyed by router_ip. When it is absent, toString of null gives the key "null".
            SDKGlobal.putIntoGatewayIpMap(SessionStore.values["router_ip"]
                .toString(), gateway
            )
            wixiGateways = ArrayList()
            val gwIpMapEntries = SDKGlobal.gatewayIpMapEntries
            // Returns every gateway in the global map, not only the one built here.
            for (gwIpMapEntry in gwIpMapEntries) {
                wixiGateways.add(gwIpMapEntry.value)
            }
        } catch (e: Exception) {
            SdkLogs.e("WixiItemManager", "encountered exception", e)
        }
        return wixiGateways
    }

    @JvmStatic
    fun toHealthItems(list: List<Health>): List<WixiHealthItem> {
        val items: MutableList<WixiHealthItem> = ArrayList(list.size)
        for (health in list) {
            val item = WixiHealthItem()
            val meta: Meta = health.getMeta()
            item.itemClientId = (meta.getClientId())
            item.itemGoId = (meta.getGoId())
            item.itemDiscoverId = (meta.getDiscoverId())
            item.itemDiscoveryId = (meta.getDiscoveryId())
            item.itemCreatedAt = (meta.getCreatedAt())
            item.itemCreatedAtFormat = (meta.getCreatedAtFormat())
            item.itemCreatedAtTimezone = (meta.getCreatedAtTimezone())
            item.healthId = (health.getId())
            item.healthScore = (health.getScore())
            // Copies the maps into new HashMaps, so later changes to the Health maps do not show
            // in the item.
            item.siteScores = (HashMap(health.getSiteScores()))
            item.ispParameters = (HashMap(health.getIspParameters()))
            item.capabilities = (HashMap(health.getCapabilities()))
            item.internetHealth = (HashMap(health.getInternetHealth()))
            items.add(item)
        }

        // toList gives a read-only copy of the collected items.
        return items.toList()
    }

    @JvmStatic
    fun toWixiTips(healthId: String?, list: List<Tip>): List<WixiTip> {
        val wixiTips: MutableList<WixiTip> = ArrayList(list.size)
        for (tip in list) {
            val wixiTip = WixiTip()
            val meta: Meta = tip.getMeta()
            wixiTip.itemClientId = (meta.getClientId())
            wixiTip.itemGoId = (meta.getGoId())
            wixiTip.itemDiscoverId = (meta.getDiscoverId())
            wixiTip.itemDiscoveryId = (meta.getDiscoveryId())
            wixiTip.itemCreatedAt = (meta.getCreatedAt())
            wixiTip.itemCreatedAtFormat = (meta.getCreatedAtFormat())
            wixiTip.itemCreatedAtTimezone = (meta.getCreatedAtTimezone())
            // Every tip gets the healthId passed in, not one taken from the tip's meta.
            wixiTip.wixiHealthId = (healthId)
            wixiTip.wixiTipId = (tip.getId())
            wixiTip.wixiTipTitle = (tip.getTitle())
            wixiTip.wixiTipShortDescription = (tip.getShortDescription())
            wixiTip.wixiLongDescription = (tip.getLongDescription())
            wixiTip.wixiTipMoreInfo = (tip.getMoreInfo())
            wixiTip.iconURL = (tip.getIconUrl())
            wixiTip.actionId = (tip.getActionId())
            wixiTips.add(wixiTip)
        }

        return wixiTips.toList()
    }

    @JvmStatic
    fun updateGateway(wixiGateway: WixiGateway, gatewayDetails: WixiGatewayInteraction.WixiGatewayDetails) {
        try {
            wixiGateway.ssid24g = (gatewayDetails.ssid24g)
            wixiGateway.passphrase24g = (gatewayDetails.passphrase24g)
            wixiGateway.ssid5g = (gatewayDetails.ssid5g)
            wixiGateway.passphrase5g = (gatewayDetails.passphrase5g)
            // Admin credentials come from SessionStore, not from gatewayDetails.
            wixiGateway.adminName = (SessionStore.values["admin_name_from_app"] as String?)
            wixiGateway.adminPassword = (SessionStore.values["admin_password_from_app"] as String?)
            // Keyed by the description string here, while buildGateways keys by router_ip. A null
            // description gives the key "null".
            SDKGlobal.putIntoGatewayIpMap(
                wixiGateway
                    .description.toString(), wixiGateway
            )
        } catch (e: Exception) {
            SdkLogs.e("WixiItemManager", "encountered exception", e)
        }
    }
}
