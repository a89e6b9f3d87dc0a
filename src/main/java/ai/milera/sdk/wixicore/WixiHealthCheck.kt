/*
 * Declares the callback contracts and status enum that a health check reports through.
 * HealthCallback delivers a status with an optional item and tip list, both null by default.
 */
package ai.milera.sdk.wixicore

class WixiHealthCheck {

    interface WixiVenueIdCallback {
        fun onFetchVenueId(wixiVenueId: WixiVenueId)
    }

    interface HealthCallback {
        fun onFetch(healthCheckStatus: WixiHealthCheckStatus, wixiHealthItem: WixiHealthItem? = null, wixiTipsList: ArrayList<WixiTip>? = null)
    }

    enum class WixiHealthCheckStatus {
        NOT_INITIALIZED,
        RUNNING,
        FINISHED,
        CANCELED,
        // other statuses that are possible:
        NO_WIFI,
        NO_INTERNET,
        NOT_ENROLLED,
        NO_SCOPE,
        ;
        companion object{
            private val terminalStates = setOf(
                FINISHED,
                CANCELED,
                NO_WIFI,
                NO_INTERNET,
                NOT_ENROLLED,
                NO_SCOPE
            )
        }
        /**
         * True for every status except NOT_INITIALIZED and RUNNING, so callers can tell when a
         * check has stopped for good.
         */
        fun isTerminalState(): Boolean {
            return terminalStates.contains(this)
        }
    }
}
