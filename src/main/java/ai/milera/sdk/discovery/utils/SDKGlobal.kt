/*
 * Keeps process-wide gateway discovery state in one companion object: an IGD flag, the gateway
 * make, model and IP taken from IGD, and a map of WixiGateway values by string key. All the
 * property accessors and map methods lock the companion's own monitor, so threads see whole
 * updates, and clearData resets everything to its starting values.
 */
package ai.milera.sdk.discovery.utils

import ai.milera.sdk.wixicore.WixiGateway

import java.util.concurrent.atomic.AtomicBoolean

class SDKGlobal {
    companion object {
        var IGD_FOUND = false
            @Synchronized get() = field
            @Synchronized set(b) {
                field = b
            }
        var GATEWAY_MAKE_FROM_IGD: String? = null
            @Synchronized get() = field
            @Synchronized set(s) {
                field = s
            }
        var GATEWAY_MODEL_FROM_IGD: String? = null
            @Synchronized get() = field
            @Synchronized set(s) {
                field = s
            }
        var GATEWAY_IP_FROM_IGD: String? = null
            @Synchronized get() = field
            @Synchronized set(s) {
                field = s
            }


        private val GATEWAY_IP_MAP: HashMap<String, WixiGateway> = HashMap()

        @Synchronized
        fun getFromGatewayIpMap(key: String): WixiGateway? {
            return GATEWAY_IP_MAP[key]
        }

        /**
         * Returns the map's live entry view, not a snapshot, so it reflects later puts and
         * clearData.
         */
        @Synchronized
        fun getGatewayIpMapEntries(): Set<Map.Entry<String, WixiGateway>> {
            return GATEWAY_IP_MAP.entries
        }

        @Synchronized
        fun putIntoGatewayIpMap(key: String, value: WixiGateway) {
            GATEWAY_IP_MAP[key] = value
            SdkLogs.publishLog("SDKGlobal", "putIntoGatewayIpMap: $key = $value")
        }

        private val POST_DISCOVERY_RESPONSE_RECEIVED_ATLEAST_ONCE = AtomicBoolean(false)

        fun clearData() {
            IGD_FOUND = false
            GATEWAY_MAKE_FROM_IGD = null
            GATEWAY_MODEL_FROM_IGD = null
            GATEWAY_IP_FROM_IGD = null
            // Locks the same companion monitor as the @Synchronized map methods, so the clear
            // cannot interleave with a put or get.
            synchronized(this) {
                GATEWAY_IP_MAP.clear()
            }
            POST_DISCOVERY_RESPONSE_RECEIVED_ATLEAST_ONCE.set(false)

        }
    }
}
