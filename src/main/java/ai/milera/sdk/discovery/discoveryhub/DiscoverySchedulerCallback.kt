package ai.milera.sdk.discovery.discoveryhub

/**
 * onDiscoveryEnded follows onDiscoveryStarted only once every tracked task is finished or
 * abandoned.
 */
interface DiscoverySchedulerCallback {
    /**
     * Called when discovery starts.
     */
    fun onDiscoveryStarted()


    /**
     * Called once discovery has finished.
     */
    fun onDiscoveryEnded()

}
