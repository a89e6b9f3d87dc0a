/*
 * Holds a tip's own fields on top of the inherited item fields and turns them into JSON. The
 * wixiTipJson getter and toString each build a new JSONObject from the same key mapping, so a key
 * renamed or added in one must be changed in the other too; toString returns that object's text.
 */
package ai.milera.sdk.wixicore

import org.json.JSONObject

/**
 * A WixiTip extends a WixiItem with tip-specific properties.
 */
class WixiTip : WixiItem() {
    var wixiHealthId: String? = null
    var wixiDeviceId: String? = null
    var wixiTipId: String? = null
    var wixiTipTitle: String? = null
    var wixiTipShortDescription: String? = null
    var wixiLongDescription: String? = null
    var wixiTipMoreInfo: String? = null
    var iconURL: String? = null
    var actionId: String? = null

    /**
     * A JSONObject object that holds all the properties of the WixiTip class.
     * This is the lower level data object that contains all the information of this WixiTip data object.
     */
    val wixiTipJson: JSONObject
        get() {
            // A new object is built on each read, so later field edits show up on the next read,
            // and changes made to a returned object are not written back to the tip.
            val json = JSONObject()
            // putOpt skips null values, so any unset property is left out rather than written as
            // null; a tip whose only set field is its title gives just the title key.
            json.putOpt("clientId", itemClientId)
            json.putOpt("goId", itemGoId)
            json.putOpt("discoverId", itemDiscoverId)
            json.putOpt("discoverId", itemDiscoveryId)
            json.putOpt("createdAt", itemCreatedAt)
            json.putOpt("createdAtFormat", itemCreatedAtFormat)
            json.putOpt("createdAtTimezone", itemCreatedAtTimezone)
            // Tip keys drop the wixi prefix, and only the short description keeps a tip prefix in
            // its key.
            json.putOpt("healthId", wixiHealthId)
            json.putOpt("deviceId", wixiDeviceId)
            json.putOpt("tipId", wixiTipId)
            json.putOpt("title", wixiTipTitle)
            json.putOpt("tipShortDescription", wixiTipShortDescription)
            json.putOpt("longDescription", wixiLongDescription)
            json.putOpt("moreInfo", wixiTipMoreInfo)
            json.putOpt("iconURL", iconURL)
            json.putOpt("actionId", actionId)
            return json
        }

    /**
     * Returns a JSON formatted String that represents the current WixiTip
     */
    override fun toString(): String {
        super.toString()
        // Repeats the wixiTipJson mapping line for line instead of reading that getter.
        val json = JSONObject()
        json.putOpt("clientId", itemClientId)
        json.putOpt("goId", itemGoId)
        json.putOpt("discoverId", itemDiscoverId)
        json.putOpt("discoverId", itemDiscoveryId)
        json.putOpt("createdAt", itemCreatedAt)
        json.putOpt("createdAtFormat", itemCreatedAtFormat)
        json.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        json.putOpt("healthId", wixiHealthId)
        json.putOpt("deviceId", wixiDeviceId)
        json.putOpt("tipId", wixiTipId)
        json.putOpt("title", wixiTipTitle)
        json.putOpt("tipShortDescription", wixiTipShortDescription)
        json.putOpt("longDescription", wixiLongDescription)
        json.putOpt("moreInfo", wixiTipMoreInfo)
        json.putOpt("iconURL", iconURL)
        json.putOpt("actionId", actionId)
        return json.toString()
    }
}
