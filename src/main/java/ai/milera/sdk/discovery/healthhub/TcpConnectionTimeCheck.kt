package ai.milera.sdk.discovery.healthhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.SiteDescription
import ai.milera.sdk.api.TcpConnectionConfig
import ai.milera.sdk.api.TcpConnectionRequest
import ai.milera.sdk.api.TestConfiguration
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SDKLogKeys
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import config.TestConfigLoader

import java.net.Inet4Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.UnknownHostException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Health check that times TCP connects to configured sites on port 80 and posts one batch request
 * per site; cancelTask stops new samples and interrupts workers.
 */
class TcpConnectionTimeCheck(
    context: Context,
    private val testConfig: TestConfiguration,
    private val apiConsumer: WixiApiConsumer,
    networkTransport: WixiNetworkTransport,
    callback: HealthCheckListener,
) :
    HealthCheck<TcpConnectionRequest>(context, networkTransport, callback) {
    override val description: String
        get() = SDKLogKeys.tcpConnection

    private var executorService: ExecutorService? = null
    /**
     * Checked before each sample and after each connect, so a cancel lets in-flight connects
     * finish but discards their timing.
     */
    var cancelOverride = false

    /**
     * Get TCP Connection time to a hostname
     *
     * @param socketAddress is the IP address and port to connect to
     * @param timeout is the max time to try to connect before timing out, in ms
     * @return amount of time to connect to the destination, in ms, or -1 if no connection was made
     */
    private fun getConnectionTime(
        socketAddress: SocketAddress,
        timeout: Int = 500
    ): Float {
        // Stays -1 on refusal, timeout, error or cancel; callers drop any negative value.
        var connectionTime = -1.0f

        // connect to the desired address, compute elapsedTime
        val socket = Socket()


        try {
            // nanoTime is monotonic, so wall-clock changes cannot skew the measured interval.
            val startTime = System.nanoTime()
            socket.connect(socketAddress, timeout)


            if (!cancelOverride && socket.isConnected) {
                val endTime = System.nanoTime()
                val elapsedTime = endTime - startTime
                // Nanoseconds to milliseconds: 12,500,000 ns becomes 12.5 ms.
                connectionTime = (elapsedTime.toFloat() / 1000000)
            } else {
                log("Could not connect to socket $socketAddress")
            }


        } catch (e: Exception) {
            log("Error opening socket $socketAddress => ${e.message}")
        } finally {
            try {
                // Closing in finally releases the socket even when connect throws or times out.
                socket.close()
            } catch (e: Exception) {
                log("Error closing socket $socketAddress => ${e.message}")
            }
        }
        log("Socket=$socketAddress ConnectionTime=$connectionTime")

        return connectionTime
    }

    /**
     * Get the TCP connection times to a SiteDescription
     *
     * @param site is SiteDescription which defines the hostname to use; port 80 is always used
     * @param resolveDnsNames is whether to resolve the hostname directly, or to prefer one of its
     *                        IPv4 addresses
     * @param numSamples is the number of samples to take
     * @return array of connection times taken, in Ms, for the given SiteDescription
     */
    private fun getConnectionTimes(
        site: SiteDescription,
        resolveDnsNames: Boolean = false,
        numSamples: Int = 1
    ): List<Float> {
        val connTimes: MutableList<Float> = mutableListOf()
        val socketAddress: SocketAddress =
            if (resolveDnsNames) {
                // Use Java's InetAddress to resolve the destination
                try {
                    InetSocketAddress(InetAddress.getByName(site.hostname), 80)
                } catch (e: UnknownHostException) {
                    SdkLogs.publishLog(
                        SDKLogKeys.tcpConnection,
                        "getByName api failed for ${e.message}"
                    )
                    InetSocketAddress(site.hostname, 80)
                }
            } else {
                // Prefer an IPv4 address, falling back to the plain hostname string
                try {
                    // Resolves once before sampling, so every sample hits the same address and DNS
                    // time is excluded from the timings.
                    InetSocketAddress(InetAddress.getByName(resolveIpv4(site.hostname)), 80)
                } catch (e: UnknownHostException) {
                    SdkLogs.publishLog(
                        SDKLogKeys.tcpConnection,
                        "getAllByName api failed for ${e.message}"
                    )
                    // This unresolved address makes each connect throw, so the site posts an empty
                    // list.
                    InetSocketAddress(site.hostname, 80)
                }
            }

        // A site whose connects all fail still posts, with an empty list of times.
        for (i in 0 until numSamples) {
            if (cancelOverride) {
                break
            }
            val connTime = getConnectionTime(socketAddress)
            if(connTime >= 0f) {
                connTimes.add(connTime)
            }
        }

        log("Site=${site.description} ConnectionTimes=$connTimes")
        return connTimes
    }

    // Executes execution of discovery
    private fun postConnectionTimes(
        sites: List<SiteDescription>,
        resolveDnsNames: Boolean,
        numSamples: Int
    ) {
        val CONNECTION_THREAD_POOL = 16

        //Create an ExecutorService
        executorService = Executors.newFixedThreadPool(CONNECTION_THREAD_POOL)

        for (site in sites) {

            // Each site runs on its own pool task, so posts arrive in completion order, not config
            // order.
            executorService?.execute {
                val connectionTimes = getConnectionTimes(site, resolveDnsNames, numSamples)
                postData(TcpConnectionRequest(site.hostname, connectionTimes))
            }
        }
        // shutdown only stops new tasks; queued site checks still run and this method returns
        // without waiting, so "completed" is logged before the sites finish.
        executorService?.let {
            if (!it.isShutdown)
                it.shutdown()
            // Kept after shutdown, so cancelTask after this point can still interrupt the
            // remaining tasks.
        }

        if (!cancelOverride) {
            SdkLogs.publishLog(SDKLogKeys.tcpConnection, "completed")
        }
    }

    override fun postData(data: TcpConnectionRequest) {
        apiConsumer.batch(
            BatchDiscoveryRequest(healthTech2List = listOf(data), requestClass = DiscoveryRequestClass.TCPCONNECTIONTIME)
        )

        publishUpdate("$description Posted: $data")
    }

    fun cancelTask() {
        cancelOverride = true
        // shutdownNow interrupts running tasks and drops queued sites, which then post nothing.
        if (executorService?.isTerminated == false) {
            executorService?.shutdownNow()
        }
    }

    override fun check() {
        val config = TestConfigLoader.loadTestConfiguration(context)
        val tcpConfig = config.tcpConnectionConfig
        SdkLogs.publishLog(SDKLogKeys.tcpConnection, "started")
        if (!cancelOverride) {
            postConnectionTimes(tcpConfig)
        }
    }

    private fun postConnectionTimes(config: TcpConnectionConfig) {
        postConnectionTimes(
            config.sitesDescription,
            config.resolveDnsName,
            config.numSamples
        )
    }

    @Throws(UnknownHostException::class)
    private fun resolveIpv4(hostname: String): String {
        val inetAddresses = InetAddress.getAllByName(hostname)
        for (inetAddress in inetAddresses) {
            // Re-parses the literal address with no DNS lookup, yielding the typed Inet4Address or
            // Inet6Address.
            val resolved = InetAddress.getByName(inetAddress.hostAddress)
            if (resolved is Inet4Address) {
                return resolved.getHostAddress()
            }
        }
        // With no IPv4 record the hostname comes back unchanged and the caller resolves it again,
        // possibly to IPv6.
        return hostname
    }
}
