/*
 * Forwards a completed snap to a SensorEventStream by emitting the goId and then one status
 * derived from discoveryStatus only; healthCheckStatus and the ids are ignored. RUNNING, FINISHED
 * and CANCELED map to SensorStatus values, and the remaining statuses map to Error wrappers around
 * shared INSTANCE exceptions.
 */
package app.diagnostics

import ai.milera.sdk.wixicore.WixiDiscovery.WixiDiscoveryStatus
import ai.milera.sdk.wixicore.WixiHealthCheck.WixiHealthCheckStatus
import ai.milera.sdk.wixicore.WixiSnapCompletionCallback
import app.speedtest.Error
import app.speedtest.GoId
import app.speedtest.SensorStatus
import app.speedtest.NoTestScopeException
import app.speedtest.InternetUnreachableException
import app.speedtest.NotEnrolledException
import app.speedtest.NotInitializedException

internal class SnapCompletionListener(private val sink: SensorEventStream) : WixiSnapCompletionCallback {
    override fun onCompleted(
        discoveryStatus: WixiDiscoveryStatus,
        healthCheckStatus: WixiHealthCheckStatus,
        goId: String,
        discoveryId: String,
        healthCheckId: String
    ) {
        sink.emit(GoId(goId))
        sink.emit(
            when (discoveryStatus) {
                WixiDiscoveryStatus.RUNNING -> SensorStatus.running
                WixiDiscoveryStatus.FINISHED -> SensorStatus.finished
                WixiDiscoveryStatus.CANCELED -> SensorStatus.canceled
                WixiDiscoveryStatus.NO_SCOPE -> Error(NoTestScopeException.INSTANCE)
                // NO_INTERNET and NO_WIFI share one branch, so both report
                // InternetUnreachableException and a consumer cannot tell them apart.
                WixiDiscoveryStatus.NO_INTERNET, WixiDiscoveryStatus.NO_WIFI ->
                    Error(InternetUnreachableException.INSTANCE)
                WixiDiscoveryStatus.NOT_ENROLLED -> Error(NotEnrolledException.INSTANCE)
                WixiDiscoveryStatus.NOT_INITIALIZED -> Error(NotInitializedException.INSTANCE)
            }
        )
    }
}
