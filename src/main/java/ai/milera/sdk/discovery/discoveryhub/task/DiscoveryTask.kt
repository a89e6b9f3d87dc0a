/*
 * A Boolean-returning unit of discovery work tagged with its request classes, which can be
 * cancelled.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.DiscoveryRequestClass
import java.util.concurrent.Callable

interface DiscoveryTask : Callable<Boolean> {
    val discoveryClass: List<DiscoveryRequestClass>

    @Throws(InterruptedException::class)
    fun cancel()
}
