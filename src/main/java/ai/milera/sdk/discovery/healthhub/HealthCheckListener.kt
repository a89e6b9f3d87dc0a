/*
 * Receives a HealthCheck's start, the messages sent through publishUpdate, and its completion.
 */
package ai.milera.sdk.discovery.healthhub

public interface HealthCheckListener {
    fun onStart(operation: HealthCheck<*>)
    fun onUpdate(operation: HealthCheck<*>, message: String)
    fun onComplete(operation: HealthCheck<*>)
}
