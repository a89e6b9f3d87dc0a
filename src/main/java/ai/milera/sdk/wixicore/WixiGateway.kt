/*
 * Extends a device with an admin name and password, per-band SSIDs and passphrases, a broadband
 * health map and a supported flag. getWixiGatewayJson returns a JSONObject with both maps nested
 * as JSONObjects, while toString builds its own JSONObject holding the raw maps and returns its
 * text. Because name is private in WixiDevice, both serializers read it through getDeviceName().
 */
package ai.milera.sdk.wixicore

import org.json.JSONException
import org.json.JSONObject

class WixiGateway : WixiDevice() {
    var adminName: String? = null
    var adminPassword: String? = null
    var passphrase5g: String? = null
    var passphrase24g: String? = null
    var ssid5g: String? = null
    var ssid24g: String? = null
    /**
     * Private and never null; it is replaced only through setBroadbandHealth.
     */
    private var broadbandHealth: HashMap<String, String> = HashMap()
    /**
     * Defaults to false, and both serializers always write it because a non-null Boolean passes
     * putOpt.
     */
    private var isSupportedGateway = false

    fun getBroadbandHealth(): HashMap<String, String> = broadbandHealth

    fun setBroadbandHealth(newBroadbandHealth: Map<String, String>) {
        // Copies the argument into a new HashMap, so later changes to the caller's map do not
        // reach this gateway; the getter returns the internal map, so edits made through it do.
        broadbandHealth = HashMap<String, String>(newBroadbandHealth)
    }

    fun getIsSupportedGateway(): Boolean = isSupportedGateway

    fun setIsSupportedGateway(supported: Boolean) {
        isSupportedGateway = supported
    }

    /**
     * Writes the device fields itself rather than reusing getWixiDeviceJson, so a key added to
     * WixiDevice must also be added here to appear in gateway output.
     */
    @Throws(JSONException::class)
    fun getWixiGatewayJson(): JSONObject {
        val gatewayObj = JSONObject()
        gatewayObj.putOpt("clientId", itemClientId)
        gatewayObj.putOpt("goId", itemGoId)
        gatewayObj.putOpt("discoverId", itemDiscoverId)
        gatewayObj.putOpt("discoveryId", itemDiscoveryId)
        gatewayObj.putOpt("createdAt", itemCreatedAt)
        gatewayObj.putOpt("createdAtFormat", itemCreatedAtFormat)
        gatewayObj.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        gatewayObj.putOpt("deviceId", deviceId)
        gatewayObj.putOpt("name", getDeviceName())
        gatewayObj.putOpt("make", make)
        gatewayObj.putOpt("model", model)
        gatewayObj.putOpt("type", type)
        val operatingParams = JSONObject()
        for ((key, value) in operatingParameters) {
            operatingParams.put(key, value)
        }
        gatewayObj.putOpt("operatingParameters", operatingParams as Any?)
        gatewayObj.putOpt("parentDeviceID", parentDeviceID)
        gatewayObj.putOpt("description", description)
        gatewayObj.putOpt("isSupportedGateway", isSupportedGateway)
        gatewayObj.putOpt("adminName", adminName)
        gatewayObj.putOpt("adminPassword", adminPassword)
        gatewayObj.putOpt("passphrase24g", passphrase24g)
        gatewayObj.putOpt("passphrase5g", passphrase5g)
        gatewayObj.putOpt("ssid24g", ssid24g)
        gatewayObj.putOpt("ssid5g", ssid5g)
        // Nested in the same way as operatingParameters, so an empty health map still yields
        // "broadbandHealth":{}.
        val brodbandHealthObj = JSONObject()
        for ((key, value) in broadbandHealth) {
            brodbandHealthObj.put(key, value)
        }
        gatewayObj.putOpt("broadbandHealth", brodbandHealthObj as Any?)
        return gatewayObj
    }

    /**
     * Replaces WixiDevice.toString without calling it, so gateway text contains only the keys
     * listed here.
     */
    override fun toString(): String {
        val obj = JSONObject()
        obj.putOpt("clientId", itemClientId)
        obj.putOpt("goId", itemGoId)
        obj.putOpt("discoverId", itemDiscoverId)
        obj.putOpt("discoveryId", itemDiscoveryId)
        obj.putOpt("createdAt", itemCreatedAt)
        obj.putOpt("createdAtFormat", itemCreatedAtFormat)
        obj.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        obj.putOpt("deviceId", deviceId)
        obj.putOpt("name", getDeviceName())
        obj.putOpt("make", make)
        obj.putOpt("model", model)
        obj.putOpt("type", type)
        obj.putOpt("operatingParameters", operatingParameters)
        obj.putOpt("parentDeviceID", parentDeviceID)
        obj.putOpt("description", description)
        obj.putOpt("isSupportedGateway", isSupportedGateway)
        obj.putOpt("adminName", adminName)
        obj.putOpt("adminPassword", adminPassword)
        obj.putOpt("passphrase24g", passphrase24g)
        obj.putOpt("passphrase5g", passphrase5g)
        obj.putOpt("ssid24g", ssid24g)
        obj.putOpt("ssid5g", ssid5g)
        obj.putOpt("broadbandHealth", broadbandHealth)
        return obj.toString()
    }
}
