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
            gateway.itemClientId = (apiConsumer.clientId)
            gateway.itemGoId = (apiConsumer.goId)
            gateway.itemDiscoverId = (apiConsumer.discoverId)
            gateway.make = (make)
            gateway.model = (model)
            gateway.setIsSupportedGateway(isSupportedGateway)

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
            val gwIpMapEntries = SDKGlobal.getGatewayIpMapEntries()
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
            val meta: Meta = health.meta
            item.itemClientId = (meta.clientId)
            item.itemGoId = (meta.goId)
            item.itemDiscoverId = (meta.discoverId)
            item.itemDiscoveryId = (meta.discoveryId)
            item.itemCreatedAt = (meta.createdAt)
            item.itemCreatedAtFormat = (meta.createdAtFormat)
            item.itemCreatedAtTimezone = (meta.createdAtTimezone)
            item.healthId = (health.id)
            item.healthScore = (health.score)
            // Copies the maps into new HashMaps, so later changes to the Health maps do not show
            // in the item.
            item.siteScores = (HashMap(health.siteScores))
            item.ispParameters = (HashMap(health.ispParameters))
            item.capabilities = (HashMap(health.capabilities))
            item.internetHealth = (HashMap(health.internetHealth))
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
            val meta: Meta = tip.meta
            wixiTip.itemClientId = (meta.clientId)
            wixiTip.itemGoId = (meta.goId)
            wixiTip.itemDiscoverId = (meta.discoverId)
            wixiTip.itemDiscoveryId = (meta.discoveryId)
            wixiTip.itemCreatedAt = (meta.createdAt)
            wixiTip.itemCreatedAtFormat = (meta.createdAtFormat)
            wixiTip.itemCreatedAtTimezone = (meta.createdAtTimezone)
            // Every tip gets the healthId passed in, not one taken from the tip's meta.
            wixiTip.wixiHealthId = (healthId)
            wixiTip.wixiTipId = (tip.id)
            wixiTip.wixiTipTitle = (tip.title)
            wixiTip.wixiTipShortDescription = (tip.shortDescription)
            wixiTip.wixiLongDescription = (tip.longDescription)
            wixiTip.wixiTipMoreInfo = (tip.moreInfo)
            wixiTip.iconURL = (tip.iconUrl)
            wixiTip.actionId = (tip.actionId)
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
