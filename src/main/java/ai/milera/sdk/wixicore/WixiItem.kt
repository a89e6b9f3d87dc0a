/*
 * Base Serializable holder for the identifier and creation-time strings that items share.
 * Subclasses read these fields when they build their own JSON.
 */
package ai.milera.sdk.wixicore

import org.json.JSONObject
import java.io.Serializable

open class WixiItem: Serializable {
    var itemGoId: String? = null
    var itemClientId: String? = null
    var itemDiscoveryId: String? = null
    var itemDiscoverId: String?= null
    var itemCreatedAt: String?= null
    var itemCreatedAtFormat: String?= null
    var itemCreatedAtTimezone: String?= null

    /**
     * Only fields that are set appear, because putOpt skips null values. The keys drop the "item"
     * prefix.
     */
    override fun toString(): String {
        val t = JSONObject()
        t.putOpt("clientId", itemClientId)
        t.putOpt("goId", itemGoId)
        t.putOpt("discoverId", itemDiscoverId)
        t.putOpt("discoveryId", itemDiscoveryId)
        t.putOpt("createdAt", itemCreatedAt)
        t.putOpt("createdAtFormat", itemCreatedAtFormat)
        t.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        return t.toString()
    }
}
