/*
 * Runs the requested network health checks in the background, one after another in list order, and
 * forwards their progress to the given listener. It starts a health session, loads the native
 * library and the test configuration, and then starts a check for each requested kind through a
 * lookup table. The ISP check's completion hands its DNS latency settings to the DNS latency check
 * through a shared holder. A stopped flag ends the sequence between checks. Connectivity is
 * checked after any failure to decide whether the task should stay stopped.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.api.TestConfiguration
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.healthhub.DnsLatencyCheck
import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheck
import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheckListener
import ai.milera.sdk.discovery.healthhub.TcpConnectionTimeCheck
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.content.Context
import android.os.AsyncTask
import ai.milera.sdk.api.DnsLatencyConfig
import ai.milera.sdk.discovery.healthhub.HealthCheck
import ai.milera.sdk.discovery.healthhub.HealthCheckListener
import ai.milera.sdk.discovery.healthhub.IspInfoCheck
import config.TestConfigLoader
import kotlin.jvm.internal.Ref

internal class HealthCheckTask(
        val apiConsumer: WixiApiConsumer,
        val networkTransport: WixiNetworkTransport,
        val callback: HealthCheckProgressListener?,
        val venueIdCallback: HealthCheckDelegate,
        val networkSpeedListener: NetworkSpeedCheckListener?,
        val context: Context?,
        healthId: String,
        val healthCheckTypes: List<HealthTech>
) : AsyncTask<Context, Any?, Unit>() {

    val tag = "HealthCheckTask"
    /**
     * Read before the session starts and after each check is started, so setting it skips the
     * checks still waiting in the list.
     */
    var stopped = false
    /**
     * Each of these is assigned only when its check is created in the table below, and stays null
     * otherwise.
     */
    var dnsLatencyCheck: DnsLatencyCheck? = null
    var tcpConnectionTimeCheck: TcpConnectionTimeCheck? = null
    var networkSpeedCheck: NetworkSpeedCheck? = null

    override fun doInBackground(vararg params: Context) {
        SdkLogs.i(tag, "Executing doInBackground")
        try {
            // The Context vararg is not used; the constructor's context is what the checks
            // receive.
            if (stopped) return
            apiConsumer.initHealthSession()
            SdkLogs.i("NativeBridge", "Library loading...")
            if (context == null) {
                // Thrown inside the try, so a null context only logs and goes through the
                // connectivity handling below.
                throw IllegalArgumentException("Given context is null")
            }
            // A library that fails to load ends the run through the catch below.
            try {
                System.loadLibrary("NativeBridge")
            } catch (e: UnsatisfiedLinkError) {
                throw IllegalStateException(e)
            }
            SdkLogs.i("NativeBridge", "Library loaded")
            val config: TestConfiguration =
                    TestConfigLoader.loadTestConfiguration(context)
            // Starts as the loaded DNS latency config. The DnsLatency entry reads it when its
            // lambda runs, so it sees the ISP check's config only if that check has already
            // completed by then.
            val dnsLatencyRecords = Ref.ObjectRef<Any?>()
            dnsLatencyRecords.element = config.dnsLatencyConfig
            val launcherResult = Ref.ObjectRef<Any?>()

            // Reports the ISP check like the others, and on completion keeps its DNS latency
            // settings (widened with the chosen server) and its geo-IP answer.
            val checkLauncher = object : HealthCheckListener {
                // Every path here and in the table dereferences callback with !!, so a null
                // callback throws once a check starts, and the catch below ends the run.
                override fun onStart(operation: HealthCheck<*>) = callback!!.onStart(operation)
                override fun onUpdate(operation: HealthCheck<*>, message: String) = callback!!.onUpdate(operation, message)
                override fun onComplete(operation: HealthCheck<*>) {
                    dnsLatencyRecords.element = (operation as IspInfoCheck).dnsLatencyConfig
                    launcherResult.element = operation.ispGeoIpResponse
                    callback!!.onComplete(operation)
                }
            }

            // Kinds missing from this table are skipped silently by the lookup in the loop, and a
            // kind listed twice builds and starts a new check each time.
            val of: Map<HealthTech, () -> Any?> =
                    mapOf(
                            Pair(
                                    HealthTech.IspInfo,
                                    { IspInfoCheck(context, apiConsumer, networkTransport, config, checkLauncher, venueIdCallback).start() }
                            ),
                            Pair(
                                    HealthTech.TcpConnection,
                                    { TcpConnectionTimeCheck(context, config, apiConsumer, networkTransport, callback!!).also { tcpConnectionTimeCheck = it }.start() }
                            ),
                            Pair(
                                    HealthTech.DnsLatency,
                                    { DnsLatencyCheck(context, apiConsumer, networkTransport, dnsLatencyRecords.element as DnsLatencyConfig?, callback!!).also { dnsLatencyCheck = it }.start() }
                            ),
                            Pair(
                                    HealthTech.NetworkSpeed,
                                    { NetworkSpeedCheck(context, apiConsumer, networkTransport, callback!!, networkSpeedListener).also { networkSpeedCheck = it }.start() }
                            )
                    )

            // run the requested checks in order until the task gets stopped
            val it = healthCheckTypes.iterator()
            // The exit is checked before each check, and stopped after it. For example, with
            // [IspInfo, DnsLatency] and stopped set while the ISP check runs, DnsLatency never
            // starts.
            do {
                if (!it.hasNext()) {
                    SdkLogs.i(tag, "Waiting for checks to complete")
                    break
                }
                of[it.next()]?.invoke()
            } while (!stopped)
        } catch (e: Exception) {
            SdkLogs.e(tag, "encountered exception", e)
            // The task is marked stopped only when there is no transport or the internet is
            // unreachable. Other failures leave stopped unchanged.
            val connected = networkTransport.hasTransport()
            val reachable: Boolean
            reachable = if (connected) {
                networkTransport.isInternetReachable()
            } else {
                false
            }
            if (!connected || !reachable) {
                stopped = true
            }
        }
    }

}
