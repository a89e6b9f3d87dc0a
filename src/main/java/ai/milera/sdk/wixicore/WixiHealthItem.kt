/*
 * Holds one health check result and renders it as JSON. The inherited identifiers and timestamps
 * come first, then this item's score and four maps. toString gives a compact form from toJSON,
 * while getWixiHealthItemJson copies each map into its own nested JSONObject.
 */
package ai.milera.sdk.wixicore

import org.json.JSONException
import org.json.JSONObject

class WixiHealthItem: WixiItem() {

    var healthId: String? = null
    var healthScore: Float? = null
    var siteScores: HashMap<String, Float> = HashMap()
    var ispParameters: HashMap<String, String> = HashMap()
    var capabilities: HashMap<String, Boolean> = HashMap()
    var internetHealth: HashMap<String, Float> = HashMap()


    private var description: String? = null


    /**
     * putOpt drops any null name or value, so unset ids and a null healthScore leave no key at
     * all.
     */
    private fun toJSON(): JSONObject {
        val t = JSONObject()
        t.putOpt("clientId", itemClientId)
        t.putOpt("goId", itemGoId)
        t.putOpt("discoverId", itemDiscoverId)
        t.putOpt("discoveryId", itemDiscoveryId)
        t.putOpt("createdAt", itemCreatedAt)
        t.putOpt("createdAtFormat", itemCreatedAtFormat)
        t.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        t.putOpt("healthId", healthId)
        t.putOpt("healthScore", healthScore)
        t.putOpt("siteScores", siteScores)
        t.putOpt("ispParameters", ispParameters)
        t.putOpt("capabilities", capabilities)
        t.putOpt("internetHealth", internetHealth)
        return t
    }

    /**
     * Stores the given text in the private description field, which neither JSON form includes.
     */
    fun getDescription(newDescription: String?) {
        description = newDescription
    }

    override fun toString(): String {
        return toJSON().toString()
    }

    /**
     * Each map is copied entry by entry into a fresh JSONObject, so the result does not share
     * state with this item's HashMaps. A NaN or infinite Float, whether the score or a map value,
     * makes the put throw JSONException.
     */
    @Throws(JSONException::class)
    fun getWixiHealthItemJson(): JSONObject {
        val jsonObj = JSONObject()
        jsonObj.putOpt("clientId", itemClientId)
        jsonObj.putOpt("goId", itemGoId)
        jsonObj.putOpt("discoverId", itemDiscoverId)
        jsonObj.putOpt("discoveryId", itemDiscoveryId)
        jsonObj.putOpt("createdAt", itemCreatedAt)
        jsonObj.putOpt("createdAtFormat", itemCreatedAtFormat)
        jsonObj.putOpt("createdAtTimezone", itemCreatedAtTimezone)
        jsonObj.putOpt("healthId", healthId)
        jsonObj.putOpt("healthScore", healthScore)
        // The anonymous object only scopes the build. Inside its let, jsonObj names the new nested
        // object, not the outer result, so the entries land in the nested copy.
        object {
            var siteScores = JSONObject()
                .let { jsonObj ->
                    this@WixiHealthItem.siteScores.entries.forEach {
                        jsonObj.put(it.key, it.value)
                    }
                    jsonObj
                }
        }.siteScores.also {
            jsonObj.putOpt("siteScores", it)
        }
        // this.ispParameters reads the property. The local of the same name holds its JSON copy.
        var ispParameters = JSONObject().let { obj ->
            this.ispParameters.entries.forEach {
                obj.put(it.key, it.value)
            }
            obj
        }
        jsonObj.putOpt("ispParameters", ispParameters)
        var capabilities = JSONObject().let { obj ->
            this.capabilities.entries.forEach {
                obj.put(it.key, it.value)
            }
            obj
        }
        jsonObj.putOpt("capabilities", capabilities)
        var internetHealth = JSONObject().let { obj ->
            this.internetHealth.entries.forEach {
                obj.put(it.key, it.value)
            }
            obj
        }
        jsonObj.putOpt("internetHealth", internetHealth)
        return jsonObj
    }
}
