package ai.milera.sdk.managementhub

import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheckListener
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiHealthItem
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.wixicore.WixiTip
import ai.milera.sdk.wixicore.WixiVenueId
import android.content.Context
import android.os.Handler
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Runs one health snap: starts StartHealthCheckTask on the main thread (the API consumer hears when
 * the checks start and end, to stream their results), passes each progress report on to the health
 * callback and the venue id to its callback, and returns the result once a terminal status arrives
 * (WixiSnap waits on it through its executor).
 */
class HealthCheckDelegate(
    private val apiConsumer: WixiApiConsumer,
    private val networkTransport: WixiNetworkTransport,
    private val handler: Handler,
    private val context: Context,
    private val executor: ExecutorService,
    private val healthCallback: WixiHealthCheck.HealthCallback,
    val venueIdCallback: WixiHealthCheck.WixiVenueIdCallback?,
    private val speedListener: NetworkSpeedCheckListener?,
    private val healthId: String,
    private val techs: List<HealthTech>
) : Callable<HealthCheckResult>, WixiHealthCheck.HealthCallback, WixiHealthCheck.WixiVenueIdCallback {

    /** Holds the terminal status until call() takes it. */
    val resultQueue = LinkedBlockingQueue<WixiHealthCheck.WixiHealthCheckStatus>(1)

    @Volatile
    var healthCheckResult: HealthCheckResult? = null

    @Volatile
    private var task: StartHealthCheckTask? = null

    override fun call(): HealthCheckResult {
        healthCheckResult = HealthCheckResult(healthCheckStatus = WixiHealthCheck.WixiHealthCheckStatus.RUNNING)
        handler.post {
            task = StartHealthCheckTask(apiConsumer, networkTransport, apiConsumer, this, this, speedListener, healthId, techs)
                .also { it.execute(context) }
        }
        val status = resultQueue.poll(MAX_WAIT_SECONDS, TimeUnit.SECONDS) ?: WixiHealthCheck.WixiHealthCheckStatus.CANCELED
        return healthCheckResult!!.also { it.healthCheckStatus = status }
    }

    override fun onFetch(healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus, wixiHealthItem: WixiHealthItem?, wixiTipsList: ArrayList<WixiTip>?) {
        healthCheckResult?.let {
            it.healthCheckStatus = healthCheckStatus
            wixiHealthItem?.let { item -> it.healthItem = item }
            wixiTipsList?.let { tips -> it.tipsList = tips }
        }
        healthCallback.onFetch(healthCheckStatus, wixiHealthItem, wixiTipsList)
        if (healthCheckStatus.isTerminalState()) {
            executor.execute(EnrollmentTask2(2, this, healthCheckStatus))
        }
    }

    override fun onFetchVenueId(wixiVenueId: WixiVenueId) {
        healthCheckResult?.let {
            it.venueId = wixiVenueId
            it.venueIdStatus = wixiVenueId.venueIdStatus
        }
        handler.post(EnrollmentTask2(3, this, wixiVenueId))
    }

    /** Stops the running checks; the snap then ends as CANCELED. */
    fun cancel() {
        task?.let {
            it.stopped = true
            it.healthTask?.stopped = true
            it.healthTask?.dnsLatencyCheck?.cancelTask()
            it.healthTask?.tcpConnectionTimeCheck?.cancelTask()
            it.healthTask?.networkSpeedCheck?.cancelTask()
            it.cancel(true)
        }
        healthCheckResult?.healthCheckStatus = WixiHealthCheck.WixiHealthCheckStatus.CANCELED
        resultQueue.offer(WixiHealthCheck.WixiHealthCheckStatus.CANCELED)
    }

    companion object {
        private const val MAX_WAIT_SECONDS = 300L
    }
}
