/*
 * Holds one action item's own fields on top of the inherited WixiItem fields, and toString renders
 * all of them as JSON text. The class is private, so only code in this file can create or use it.
 */
package ai.milera.sdk.wixicore

import org.json.JSONObject

private class WixiAction : WixiItem() {
    var wixiActionId: String? = null
    var actionTitle: String? = null
    var actionShortDescription: String? = null
    var actionLongDescription: String? = null
    var iconURL: String? = null
    var nextActionId: String? = null

    override fun toString(): String {
        super.toString()
        val obj = JSONObject()
        obj.putOpt("clientId", itemClientId)
        obj.putOpt("goId", itemGoId)
        obj.putOpt("discoverId", itemDiscoverId)
        obj.putOpt("discoverId", itemDiscoveryId)
        obj.putOpt("createdAt", itemCreatedAt)
        obj.putOpt("createdAtFormat", itemCreatedAtFormat)
        obj.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        // putOpt drops any pair whose value is null, so an action with only actionTitle set among
        // its own fields adds just the actionTitle key.
        obj.putOpt("wixiActionId", wixiActionId)
        obj.putOpt("actionTitle", actionTitle)
        obj.putOpt("actionShortDescription", actionShortDescription)
        obj.putOpt("actionActionLongDescription", actionLongDescription)
        obj.putOpt("iconURL", iconURL)
        obj.putOpt("nextActionId", nextActionId)
        return obj.toString()
    }
}
