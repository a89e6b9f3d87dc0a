package ai.milera.sdk.discovery.discoveryhub

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.PingRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.content.Context
import java.net.InetAddress
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit


class PingSweep(
    val applicationContext: Context,
    val apiConsumer: WixiApiConsumer,
    val networkTransport: WixiNetworkTransport,
    val executorService: ExecutorService,
    val publishUpdateCallback: PublishUpdate
) {

    /**
     * Callbacks for the results of the sweep
     */
    interface PublishUpdate {
        fun onCompletePingSweep(completed: Boolean)
        fun newPingDeviceAvailable(deviceDetails: String)
    }

    /**
     * Set by cancelPingSweep and read by each queued ping, so a cancel skips pings and uploads not
     * yet done.
     */
    @Volatile
    private var isCancelled = false

    private fun lookupMacByIP(ipAddress: String): String {
        val process = Runtime.getRuntime().exec("ip neigh")
        val reader = process.inputStream.bufferedReader()
        val errorReader = process.errorStream.bufferedReader()

        try {
            reader.readLines().forEach {
                // Only lines in these neighbour states are considered; failed or incomplete
                // entries carry no MAC.
                if (macAddressIsValid(it)) {
                    val splitArray = it.split("\\s+".toRegex())
                    // In "ip neigh" output the address is the first column and the MAC the fifth,
                    // after "dev", the interface and "lladdr".
                    if (splitArray.size > 4 && splitArray[0] == ipAddress) {
                        return splitArray[4]
                    }
                }
            }

            // handle the error output from `ip neigh`
            errorReader.forEachLine {
                // react in case `ip neigh` logged any error. Maybe it is not installed...
                SdkLogs.e(TAG, it)
            }
        } finally {
            reader.close()
            errorReader.close()
            process.destroy()
        }

        SdkLogs.e(TAG, "Failed to find $ipAddress in ARP table")
        // A single space stands for an unknown MAC, and the ping is still reported with it.
        return " "
    }

    private fun macAddressIsValid(ipNeighLine: String): Boolean {
        return ipNeighLine.contains("REACHABLE") || ipNeighLine.contains("STALE") || ipNeighLine.contains("NOARP") || ipNeighLine.contains("PERMANENT")
    }

    private fun sendPingData(ipAddress: String): PingRequest {
        val macAddress = lookupMacByIP(ipAddress)

        val pingDeviceRequest = PingRequest(ipAddress, macAddress)

        val request = BatchDiscoveryRequest(
            tech1List = listOf(pingDeviceRequest),
            requestClass = DiscoveryRequestClass.PING
        )

        apiConsumer.batch(request)

        SdkLogs.s(TAG, "Found - ip = $ipAddress and mac = $macAddress")

        return pingDeviceRequest
    }

    fun cancelPingSweep() {
        isCancelled = true
    }

    fun sweepForDevices() {
        isCancelled = false
        val hostIpAddress = networkTransport.getGatewayIp()

        // Will construct a list of IP addresses on the subnet, from the host IP address provided
        val subnetList = constructSubnetList(hostIpAddress)
        val listSize = subnetList.size

        // One count per address; each task counts down whether or not the host answered.
        val latch = CountDownLatch(listSize)

        // Ping each Ip Address
        subnetList.forEach { ipAddressToPing ->
            executorService.execute {
                // Any lookup or reachability error counts as not alive, so one bad address never
                // stops the sweep.
                val isAlive = !isCancelled && try {
                    val inetAddress = InetAddress.getByName(ipAddressToPing)
                    inetAddress?.isReachable(pingTimeoutMillis) ?: false
                } catch (e: Exception) {
                    false
                }
                if (isAlive && !isCancelled) {
                    SdkLogs.s(TAG, "Found - $ipAddressToPing")
                    val pingRequest = sendPingData(ipAddressToPing)
                    publishUpdateCallback.newPingDeviceAvailable(pingRequest.toString())
                }
                // An exception thrown by sendPingData or the callback skips this count, and the
                // wait then runs out its timeout.
                latch.countDown()
            }
        }

        var completed = true
        try {
            // The boolean result is ignored; a timeout still reports completed as true, only the
            // log shows unfinished items.
            latch.await(50, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            // An interrupt is logged but still reported as completed, and the thread's interrupt
            // flag is not restored.
            SdkLogs.e(TAG, "was interrupted", e)
        } catch (e: Exception) {
            SdkLogs.e(TAG, "encountered exception", e)
            completed = false
        } finally {
            if (latch.count == 0L) {
                SdkLogs.s(TAG, "completed all items")
            } else {
                SdkLogs.s(TAG, "did not finish ${latch.count} items")
            }
            publishUpdateCallback.onCompletePingSweep(completed)
        }
    }

    companion object {
        private const val TAG = "Tech_1"
        private const val pingTimeoutMillis = 2000

        private fun constructSubnetList(hostIpAddress: String): List<String> {
            // Find the last occurrence of a dot
            val lastDotIndex = hostIpAddress.lastIndexOf(".")

            // Ensure there is at least one dot in the IP address
            if (lastDotIndex == -1) {
                // Without a dot there is nothing to sweep; the latch then has count zero and
                // completion is reported at once.
                return emptyList()
            }

            // Extract the network prefix of the IP address
            val networkPrefix = hostIpAddress.substring(0, lastDotIndex)

            // Create the ipAddressList
            val ipAddressList = LinkedList<String>()

            // Start at 1, as host's address is likely to be devoted to gateway
            for (i in 1..254) {
                ipAddressList.add("$networkPrefix.$i")
            }

            return ipAddressList
        }
    }
}
