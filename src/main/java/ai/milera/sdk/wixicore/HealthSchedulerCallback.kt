/*
 * Callback contract with two no-argument notifications: one when health starts, one when it ends.
 */
package ai.milera.sdk.wixicore

interface HealthSchedulerCallback {
    fun onHealthStarted()
    fun onHealthEnded()
}
