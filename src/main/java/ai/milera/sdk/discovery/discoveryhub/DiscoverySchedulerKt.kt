/*
 * Log tag and timeouts: 55 s per task, 60 s per batch.
 */
package ai.milera.sdk.discovery.discoveryhub

internal const val TAG = "DiscoveryScheduler"

internal const val INDIVIDUAL_TASK_TIMEOUT_S = 55L

internal const val DISCOVERY_OVERALL_TIMEOUT_S =
    INDIVIDUAL_TASK_TIMEOUT_S + 5
