/*
 * Runs an ndt7 download-then-upload speed test on a single-thread executor and posts the gathered
 * results as a NETWORKSPEED batch. check() creates the executor and hands it to
 * NetworkTestCallable, which shuts it down once the upload phase finishes. check() then blocks
 * until that happens or the time limit passes. cancelTask() can stop the run early from another
 * thread.
 */
package ai.milera.sdk.discovery.healthhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.NetworkSpeedRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import net.measurementlab.ndt7.android.NDTTest

class NetworkSpeedCheck(
    context: Context,
    private val apiConsumer: WixiApiConsumer,
    networkTransport: WixiNetworkTransport, healthCheckListener: HealthCheckListener,
    private val networkSpeedCheckListener: NetworkSpeedCheckListener?): HealthCheck<BatchDiscoveryRequest>(context, networkTransport, healthCheckListener) {

    /**
     * Null before check() and again after cancelTask().
     */
    private var executorService: ExecutorService? = null
    fun cancelTask() {
        executorService?.let {
            // shutdownNow interrupts the running test and returns the queued tasks that never
            // started.
            val notExecuted = it.shutdownNow()
            SdkLogs.i("Health_Tech_5", "cancelled with remaining tasks:${notExecuted.size}")
            executorService = null
        }
    }

    companion object {
        /**
         * Measured in seconds, as passed to awaitTermination.
         */
        private const val MAX_EXECUTION_TIME = 90L
    }

    @Throws(InterruptedException::class)
    override fun check() {
        executorService = Executors.newFixedThreadPool(1)
        SdkLogs.s("Health_Tech_5", "started")


        val callable = NetworkTestCallable(
            { speed: NetworkSpeedRequest ->
                val request = BatchDiscoveryRequest(
                    healthTech1List = listOf(speed),
                    requestClass = DiscoveryRequestClass.NETWORKSPEED
                )
                postData(request)
            },
            networkSpeedCheckListener = networkSpeedCheckListener,
            executorService = executorService!!
        )

        executorService?.submit { callable.startTest(NDTTest.TestType.DOWNLOAD_AND_UPLOAD) }
        // Returns as soon as the executor terminates after a shutdown by the callable or
        // cancelTask(), or else after 90 seconds. An interrupt propagates as InterruptedException.
        executorService?.awaitTermination(MAX_EXECUTION_TIME, TimeUnit.SECONDS)
    }

    override val description: String
        get() = "Health_Tech_5"

    override fun postData(data: BatchDiscoveryRequest) {
        apiConsumer.batch(data)
        publishUpdate("Posted NetworkSpeed")
    }
}
