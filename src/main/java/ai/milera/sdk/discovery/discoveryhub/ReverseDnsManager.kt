/*
 * Reverse-resolves every host address that shares all but the last dotted part of the device's
 * IPv4 address, and uploads the names it finds in one batch. resolve() takes a Wi-Fi multicast
 * lock, builds the 254 candidate addresses and hands them to enqueue(). enqueue() blocks the
 * calling thread while a coordinator task starts one ResolveAndUpload per address on the shared
 * pool. Workers append to a synchronized list and count down a shared latch. When the latch
 * reaches zero or 25 seconds pass, enqueue batches the list, releases the lock, shuts the pool
 * down and reports through PublishUpdate, so a later resolve() on the same instance returns
 * without scanning.
 */
package ai.milera.sdk.discovery.discoveryhub

import org.xbill.DNS.Lookup
import org.xbill.DNS.PTRRecord
import org.xbill.DNS.ResolverConfig
import org.xbill.DNS.ReverseMap
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type
import ai.milera.sdk.api.ReverseDnsRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.api.constructTech9BatchRequest
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The default pool of 32 threads runs the coordinator task and every per-address lookup, so at
 * most 32 of them run at once.
 */
internal class ReverseDnsManager(
    private val context: Context,
    private val apiConsumer: WixiApiConsumer,
    private val networkTransport: WixiNetworkTransport,
    private val publishUpdate: PublishUpdate,
    private val executorService: ExecutorService =
        Executors.newFixedThreadPool(32)
) {

    /**
     * Receives true from enqueue unless the wait failed with a non-interrupt exception, and false
     * from cancel().
     */
    interface PublishUpdate {
        @Throws(InterruptedException::class)
        fun onDnsResolution(completed: Boolean)
    }

    /**
     * Holds the lock taken by the latest resolve(); enqueue's finally block or resolve's early
     * return releases it and clears this field.
     */
    private var multicastLock: WifiManager.MulticastLock? = null

    private fun constructSubnetList(hostIpAddress: String): List<String> {
        val subnet = hostIpAddress.substring(
            0,
            hostIpAddress.lastIndexOf(".")
        )

        val subnetAddresses = LinkedList<String>()
        for (i in 1..254) {
            subnetAddresses.add("$subnet.$i")
        }

        return subnetAddresses
    }

    /**
     * Performs one reverse lookup for one address; enqueue owns the shared list and latch and
     * reads them after waiting.
     */
    class ResolveAndUpload(
        private val resolver: SimpleResolver,
        private val ipAddress: String,
        private val countDownLatch: CountDownLatch,
        private val requestList: MutableList<ReverseDnsRequest>,
    ) : Runnable {

        /**
         * Rejects only the root name "."; any other PTR target counts as valid.
         */
        private fun isValidReverseDnsAddress(reverseDnsAddress: String): Boolean {
            return "." != reverseDnsAddress
        }

        /**
         * The latch is counted down once per address when run finishes, whatever its outcome.
         */
        private fun add(reverseDnsRequest: ReverseDnsRequest) {
            requestList.add(reverseDnsRequest)
        }

        override fun run() {
            try {
                val name = ReverseMap.fromAddress(ipAddress)
                val lookup = Lookup(name, Type.PTR)
                lookup.setResolver(resolver)
                val records = lookup.run()

                // result code 0: the lookup succeeded
                if (lookup.result == 0) {
                    val dnsRecords: MutableList<String> = LinkedList()
                    for (record in records) {
                        if (record is PTRRecord) {
                            val dnsRecord = record.target.toString()
                            if (isValidReverseDnsAddress(dnsRecord)) {
                                dnsRecords.add(dnsRecord)
                            }
                        }
                    }

                    // Logged on every successful query, even when no usable PTR target was found;
                    // in that case nothing is added and the platform fallback does not run.
                    SdkLogs.s("Tech_9", "Found - $ipAddress")
                    if (dnsRecords.isNotEmpty()) { // found related dns records
                        add(ReverseDnsRequest(ipAddress, dnsRecords))
                        return
                    }
                } else {
                    // getCanonicalHostName returns the address text itself when no name is found,
                    // so the comparison below keeps only real names.
                    val hostName: String = InetAddress.getByName(ipAddress).canonicalHostName
                    if (!TextUtils.equals(ipAddress, hostName)) {
                        add(ReverseDnsRequest(ipAddress, listOf(hostName)))
                    }
                }
            } catch (e: Exception) {
                SdkLogs.e("Tech_9", "encountered exception while processing $ipAddress", e)
                SdkLogs.s("Tech_9", "failed processing due to exception for: $ipAddress ")
            } finally {
                countDownLatch.countDown()
            }
        }

    }

    private fun enqueue(gatewayIP: String, subnetList: List<String>) {
        // Has one count per submitted address, so it reaches zero only when every task has
        // finished.
        val countDownLatch = CountDownLatch(subnetList.size)
        val list = Collections.synchronizedList(LinkedList<ReverseDnsRequest>())

        // Submitting the lookups from a pool task keeps the gateway lookup and resolver setup off
        // the calling thread, which goes straight on to wait.
        executorService.submit(
            Runnable {
                val address: InetAddress =
                    InetAddress.getByName(gatewayIP)

                val resolver = SimpleResolver().apply {

                    // Takes the port of the first configured DNS server, or the default DNS port
                    // when that entry is null, and pairs it with the gateway address, so every PTR
                    // query goes to the gateway.
                    var inetSocketAddress: InetSocketAddress =
                        ResolverConfig.getCurrentConfig().servers()[0] as InetSocketAddress?
                            ?: InetSocketAddress(SimpleResolver.DEFAULT_PORT)

                    inetSocketAddress = InetSocketAddress(address, inetSocketAddress.port)
                    setAddress(inetSocketAddress)
                }

                // All tasks share one resolver instance, the same latch and the same list.
                subnetList.forEach {
                    executorService.submit(
                        ResolveAndUpload(
                            resolver,
                            it,
                            countDownLatch,
                            list
                        )
                    )
                }
            }
        )

        var success = true
        try {
            // The boolean result is ignored: a timeout still leaves success true, and the
            // unfinished count is only logged below.
            countDownLatch.await(
                25L,
                TimeUnit.SECONDS
            )
        } catch (ie: InterruptedException) {
            SdkLogs.e("Tech_9", "manager was interrupted", ie)
        } catch (e: Exception) {
            success = false
            SdkLogs.e("Tech_9", "manager encountered exception", e)
        } finally {
            // Runs on every path out of the wait, so the lock from resolve() is released before
            // results are uploaded.
            multicastLock?.let {
                it.release()
                multicastLock = null
            }
        }

        // Results collected by the deadline go out in one batch; an empty list sends nothing.
        if (list.isNotEmpty()) {
            apiConsumer.batch(constructTech9BatchRequest(list))
            SdkLogs.s(
                "Tech_9",
                "manager batched request with size: ${list.size}"
            )
        }

        // For example, if 250 of 254 tasks have finished, the remaining count is 4.
        val remainingCount = countDownLatch.count
        if (remainingCount == 0L) {
            SdkLogs.s("Tech_9", "manager completed successfully")
        } else {
            SdkLogs.s(
                "Tech_9",
                "manager completed with $remainingCount unfinished job(s)"
            )
        }

        // Interrupts lookups still running after a timeout and leaves this instance unable to scan
        // again.
        executorService.shutdownNow()
        publishUpdate.onDnsResolution(success)
    }

    /**
     * Skips the call when the pool is already shut down and all tasks have ended.
     */
    private fun terminate() {
        if (executorService.isShutdown && executorService.isTerminated) return
        executorService.shutdownNow()
    }

    fun cancel() {
        terminate()
        publishUpdate.onDnsResolution(false)
    }

    /**
     * Blocks the calling thread for up to about 25 seconds while the scan runs.
     */
    fun resolve() {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val newMulticastLock = wifi.createMulticastLock(ReverseDnsManager::class.java.name)
        // With reference counting, each acquire needs its own release; the new lock is acquired
        // before the previous one is released, so a lock is held throughout.
        newMulticastLock.setReferenceCounted(true)
        newMulticastLock.acquire()

        multicastLock?.release()
        multicastLock = newMulticastLock

        val hostIpAddress: String = networkTransport.getLocalIpAddress()
        val gatewayIP = networkTransport.getGatewayIp()

        val subnetList = constructSubnetList(hostIpAddress)
        // Checked after the lock is taken; returning here releases that lock first.
        if (executorService.isShutdown) {
            multicastLock?.release()
            multicastLock = null
            return
        }
        enqueue(gatewayIP, subnetList)
    }
}
