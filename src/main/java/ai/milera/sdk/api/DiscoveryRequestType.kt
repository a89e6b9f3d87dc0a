package ai.milera.sdk.api

/**
 * An item that names the discovery request class it belongs to.
 */
interface DiscoveryRequestType {
    /**
     * Lets a wrapper pick its itemType from the item itself rather than from the caller.
     */
    fun requestClass(): DiscoveryRequestClass
}
