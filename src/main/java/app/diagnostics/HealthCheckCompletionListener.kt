/*
 * Forwards a completed snap to a SensorEventStream by emitting the goId first and then one status
 * chosen from healthCheckStatus alone; discoveryStatus and the two ids are ignored. RUNNING,
 * FINISHED and CANCELED become SensorStatus values, and the other five statuses become Error
 * wrappers around shared INSTANCE exceptions.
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
import app.speedtest.SpeedTestNetworkChangedException

/**
 * Health-check completion listener. Unlike [SnapCompletionListener] it switches on
 * `healthCheckStatus` and reports `NO_WIFI` separately from `NO_INTERNET`.
 */
internal class HealthCheckCompletionListener(private val sink: SensorEventStream) : WixiSnapCompletionCallback {
    override fun onCompleted(
        discoveryStatus: WixiDiscoveryStatus,
        healthCheckStatus: WixiHealthCheckStatus,
        goId: String,
        discoveryId: String,
        healthCheckId: String
    ) {
        // The goId goes out before the status, so a consumer sees the id first.
        sink.emit(GoId(goId))
        sink.emit(
            when (healthCheckStatus) {
                WixiHealthCheckStatus.RUNNING -> SensorStatus.running
                WixiHealthCheckStatus.FINISHED -> SensorStatus.finished
                WixiHealthCheckStatus.CANCELED -> SensorStatus.canceled
                WixiHealthCheckStatus.NO_SCOPE -> Error(NoTestScopeException.INSTANCE)
                WixiHealthCheckStatus.NO_INTERNET -> Error(InternetUnreachableException.INSTANCE)
                WixiHealthCheckStatus.NOT_ENROLLED -> Error(NotEnrolledException.INSTANCE)
                WixiHealthCheckStatus.NOT_INITIALIZED -> Error(NotInitializedException.INSTANCE)
                // NO_WIFI reports SpeedTestNetworkChangedException rather than the
                // unreachable-internet error that NO_INTERNET reports.
                WixiHealthCheckStatus.NO_WIFI -> Error(SpeedTestNetworkChangedException.INSTANCE)
            }
        )
    }
}
