/*
 * Measures DNS resolution latency for configured sites and posts each site's samples as a batch
 * request. check does nothing once cancelled or without a config. postLatencies uses the config's
 * DNS servers or falls back to the transport's local ones, then queues one job per site on a fresh
 * 16-thread pool. Each job samples every server numSamples times through NativeBridge, keeps the
 * non-negative results and posts them through postData, which also sends an update to the
 * listener. cancelTask sets a flag that stops site queuing and sampling, and interrupts the pool.
 */
package ai.milera.sdk.discovery.healthhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.DnsLatencyConfig
import ai.milera.sdk.api.DnsLatencyRequest
import ai.milera.sdk.api.SiteDescription
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.utils.NativeBridge
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class DnsLatencyCheck(
    context: Context,
    private val apiConsumer: WixiApiConsumer,
    networkTransport: WixiNetworkTransport,
    private val dnsLatencyConfig: DnsLatencyConfig?,
    listener: HealthCheckListener
) : HealthCheck<DnsLatencyRequest>(context, networkTransport, listener) {

    /**
     * Created by each postLatencies run and null before that, so cancelTask before a run only sets
     * the flag.
     */
    private var executorService: ExecutorService? = null
    /**
     * Once set it is never cleared, so this instance stops queuing sites and taking samples for
     * good.
     */
    var cancelOverride: Boolean = false

    override val description: String
        get() = "Health_Tech_3"

    fun cancelTask() {
        cancelOverride = true
        executorService?.let {
            if (!it.isTerminated) {
                it.shutdownNow()
            }
        }
    }

    override fun check() {
        SdkLogs.publishLog(description, "started")
        if (!cancelOverride) {
            dnsLatencyConfig?.let {
                postLatencies(it)
            }
        }
    }

    override fun postData(data: DnsLatencyRequest) {
        val request =
            BatchDiscoveryRequest(healthTech3List = listOf(data), requestClass = DiscoveryRequestClass.DNSLATENCY)
        apiConsumer.batch(request)
        publishUpdate("Posted $description data: $data")
    }

    /**
     * A failed native call yields -1f, which getLatencies then discards.
     */
    private fun getLatency(hostname: CharSequence, dnsServer: CharSequence): Float {
        return try {
            NativeBridge.getDnsLatency(hostname.toString(), dnsServer.toString())
        } catch (e: Throwable) {
            SdkLogs.e(description, "encountered exception", e)
            SdkLogs.publishLog(description,"aborting due to exception")
            -1f
        }
    }

    private fun getLatencies(
        site: SiteDescription,
        dnsServers: List<CharSequence>,
        numSamples: Int
    ): List<Float> {
        val result = ArrayList<Float>()
        val hostname = site.hostname
        for (dnsServer in dnsServers) {
            // For example, two servers and numSamples 3 give up to six values in server order.
            // Failed samples are left out, so the list can be shorter or empty, and an empty list
            // is still posted.
            for (i in 0 until numSamples) {
                // The break leaves only this server's loop, but each remaining server's loop
                // breaks on its first check, so no more samples are taken.
                if (cancelOverride) {
                    break
                }
                val latency = getLatency(hostname, dnsServer)
                if (latency >= 0) {
                    result.add(latency)
                }
            }
        }
        return result
    }

    private fun postLatencies(dnsLatencyConfig: DnsLatencyConfig) {
        var dnsServers = dnsLatencyConfig.dnsServers
        if (dnsServers == null || dnsServers.isEmpty()) {
            dnsServers = networkTransport.getLocalDnsServers()
            // The lookup is abandoned when the local list is null, empty, or holds only empty
            // entries.
            if (dnsServers == null || dnsServers.isEmpty() || dnsServers.all { it.isEmpty() }) {
                SdkLogs.e(description, "no local servers found")
                return
            }
        }
        postLatencies(
            dnsLatencyConfig.sitesDescription,
            dnsServers,
            dnsLatencyConfig.numSamples
        )
    }

    private fun postLatencies(
        sitesDescription: List<SiteDescription>,
        dnsServers: List<String>,
        numSamples: Int = 1,
    ) {
        // Each run replaces the field with a new pool, so cancelTask reaches the most recent one.
        executorService = Executors.newFixedThreadPool(16)
        sitesDescription.forEach { site ->
            if (cancelOverride) {
                return@forEach
            }
            executorService?.execute {
                val latencies = getLatencies(site, dnsServers, numSamples)
                postData(
                    DnsLatencyRequest(
                        site.hostname,
                        latencies
                    )
                )
            }
        }
        // shutdown lets queued sites finish and does not wait for them. "completed" can therefore
        // be logged while posts are still in flight.
        // Kept after shutdown, so cancelTask can still interrupt the remaining sites.
        executorService?.let { if (!it.isShutdown) it.shutdown() }
        // "completed" is not logged when the check was cancelled.
        if (!cancelOverride) {
            SdkLogs.publishLog(description,"completed")
        }
    }

}
