/*
 * Models one discovered device as mutable fields added to the inherited WixiItem fields, and
 * serializes them in two ways. getWixiDeviceJson returns a JSONObject in which operatingParameters
 * becomes a nested JSONObject, while toString passes the map itself and returns text. macAddress
 * and name are private, and WixiGateway reads name through getDeviceName().
 */
package ai.milera.sdk.wixicore

import org.json.JSONException
import org.json.JSONObject

open class WixiDevice : WixiItem() {
    var deviceId: String? = null
    /**
     * The setter below accepts only a non-null value, while setName accepts null.
     */
    private var macAddress: String? = null
    private var name: String? = null
    var ipAddress: String? = null
    var make: String? = null
    var model: String? = null
    var type: String? = null
    /**
     * Starts empty and is never null, so both serializers always write an operatingParameters
     * entry.
     */
    var operatingParameters: HashMap<String, String> = HashMap()
    var parentDeviceID: String? = null
    var description: String? = null

    fun getMacAddress(): String? = macAddress

    fun setMacAddress(newMacAddress: String) {
        macAddress = newMacAddress
    }

    fun getDeviceName(): String? = name

    fun setName(newName: String?) {
        name = newName
    }

    /**
     * putOpt skips null values, so unset fields are left out. For example, a device with only
     * deviceId "d1" set and null inherited fields gives
     * {"deviceId":"d1","operatingParameters":{}}.
     */
    @Throws(JSONException::class)
    fun getWixiDeviceJson(): JSONObject {
        val deviceObj = JSONObject()
        deviceObj.putOpt("clientId", itemClientId)
        deviceObj.putOpt("goId", itemGoId)
        deviceObj.putOpt("discoverId", itemDiscoverId)
        deviceObj.putOpt("discoveryId", itemDiscoveryId)
        deviceObj.putOpt("createdAt", itemCreatedAt)
        deviceObj.putOpt("createdAtFormat", itemCreatedAtFormat)
        deviceObj.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        deviceObj.putOpt("deviceId", deviceId)
        deviceObj.putOpt("macAddress", macAddress)
        deviceObj.putOpt("name", name)
        deviceObj.putOpt("make", make)
        deviceObj.putOpt("model", model)
        deviceObj.putOpt("type", type)
        // Copied entry by entry into a fresh JSONObject, so later edits to the map do not change
        // the returned object.
        val operatingParams = JSONObject()
        for ((key, value) in operatingParameters) {
            operatingParams.put(key, value)
        }
        deviceObj.putOpt("operatingParameters", operatingParams as Any?)
        deviceObj.putOpt("parentDeviceID", parentDeviceID)
        deviceObj.putOpt("description", description)
        return deviceObj
    }

    /**
     * Uses the same keys as getWixiDeviceJson, but returns a String rather than a JSONObject.
     */
    override fun toString(): String {
        super.toString()
        val obj = JSONObject()
        obj.putOpt("clientId", itemClientId)
        obj.putOpt("goId", itemGoId)
        obj.putOpt("discoverId", itemDiscoverId)
        obj.putOpt("discoveryId", itemDiscoveryId)
        obj.putOpt("createdAt", itemCreatedAt)
        obj.putOpt("createdAtFormat", itemCreatedAtFormat)
        obj.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        obj.putOpt("deviceId", deviceId)
        obj.putOpt("macAddress", macAddress)
        obj.putOpt("name", name)
        obj.putOpt("make", make)
        obj.putOpt("model", model)
        obj.putOpt("type", type)
        obj.putOpt("operatingParameters", operatingParameters)
        obj.putOpt("parentDeviceID", parentDeviceID)
        obj.putOpt("description", description)
        return obj.toString()
    }
}
