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
import common.SharedAction
import config.TestConfigLoader
import kotlin.jvm.internal.Ref

/**
 * Runs the checks named in healthCheckTypes, in list order, on a background thread. Setting
 * stopped ends the run between checks.
 */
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
    var stopped = false
    var dnsLatencyCheck: DnsLatencyCheck? = null
    var tcpConnectionTimeCheck: TcpConnectionTimeCheck? = null
    var networkSpeedCheck: NetworkSpeedCheck? = null

    override fun doInBackground(vararg params: Context) {
        SdkLogs.i(tag, "Executing doInBackground")
        try {
            // Checked before initHealthSession so a task stopped before it begins opens no
            // session.
            if (stopped) return
            apiConsumer.initHealthSession()
            SdkLogs.i("NativeBridge", "Library loading...")
            val libraryLoader = SharedAction(5)
            // A null context throws here and is handled by the catch below, so no check runs.
            if (context == null) {
                throw IllegalArgumentException("Given context is null")
            }
            SharedAction.log("Beginning load of %s...", "NativeBridge")
            libraryLoader.loadLibrary(context, "NativeBridge")
            SdkLogs.i("NativeBridge", "Library loaded")
            val config: TestConfiguration =
                    TestConfigLoader.loadTestConfiguration(context)
            val dnsLatencyRecords = Ref.ObjectRef<Any?>()
            dnsLatencyRecords.element = config.dnsLatencyConfig
            val launcherResult = Ref.ObjectRef<Any?>()

            val checkLauncher = SharedAction(this, dnsLatencyRecords, launcherResult, 22)

            // Types missing from this map are skipped, because the lookup gives null and nothing
            // is invoked. A type listed twice runs twice.
            val of: Map<HealthTech, () -> Any?> =
                    mapOf(
                            Pair(
                                    HealthTech.IspInfo,
                                    MultiTaskLambda(this, config, checkLauncher, 0)
                            ),
                            Pair(
                                    HealthTech.TcpConnection,
                                    CheckLauncherLambda(this, config, 0)
                            ),
                            Pair(
                                    HealthTech.DnsLatency,
                                    CheckLauncherLambda(this, dnsLatencyRecords, 1)
                            ),
                            Pair(
                                    HealthTech.NetworkSpeed,
                                    ResourceScanLambda(this, 0)
                            )
                    )

            // run the requested checks in order until the task gets stopped
            val it = healthCheckTypes.iterator()
            // stopped is read only after a check returns, so a check already running always
            // finishes. An empty list exits at once.
            do {
                if (!it.hasNext()) {
                    SdkLogs.i(tag, "Waiting for checks to complete")
                    break
                }
                of[it.next()]?.invoke()
            } while (!stopped)
        } catch (e: Exception) {
            SdkLogs.e(tag, "encountered exception", e)
            // Reachability is only queried when a transport exists.
            val connected = networkTransport.hasTransport()
            val reachable: Boolean
            reachable = if (connected) {
                networkTransport.isInternetReachable()
            } else {
                false
            }
            // Only lost connectivity stops the task. Other exceptions leave stopped unchanged.
            if (!connected || !reachable) {
                stopped = true
            }
        }
    }

}
