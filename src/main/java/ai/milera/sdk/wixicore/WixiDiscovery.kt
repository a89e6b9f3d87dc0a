package ai.milera.sdk.wixicore

class WixiDiscovery {
    interface DiscoveryCallback {
        /**
         * Called when the discovery state is changed
         */
        fun onDiscoveryStatusChange(wixiDiscoveryStatus: WixiDiscoveryStatus)

        /**
         * Called when device discovery is done
         */
        fun onDeviceDiscovery(wixiDeviceList: ArrayList<WixiDevice>?)

        /**
         * Called when gateway discovery is done
         */
        fun onGatewayDiscovery(wixigatewayList: ArrayList<WixiGateway>?)

        /**
         * Called when tip fetch is done
         */
        fun onTipFetchCompletion(wixiTipsList: ArrayList<WixiTip>?)
    }

    enum class WixiDiscoveryStatus {
        NOT_INITIALIZED,
        RUNNING,
        FINISHED,
        CANCELED,
        NO_WIFI,
        NO_INTERNET,
        NOT_ENROLLED,
        NO_SCOPE;

        /**
         * Every status except NOT_INITIALIZED and RUNNING is terminal, so no further changes
         * should follow it.
         */
        fun isTerminalState(): Boolean {
            return terminalStates.contains(this)
        }

        companion object {
            private val terminalStates: Set<WixiDiscoveryStatus> = setOf(
                FINISHED,
                CANCELED,
                NO_WIFI,
                NO_INTERNET,
                NOT_ENROLLED,
                NO_SCOPE
            )
        }
    }
}
