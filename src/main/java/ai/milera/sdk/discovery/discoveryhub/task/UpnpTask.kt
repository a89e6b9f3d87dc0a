/*
 * Runs one UPnP discovery pass as a callable task and forwards what it finds to the API consumer.
 * call registers the task as the device callback on a lazily built UpnpDiscovery, starts
 * discovery, then waits up to 25 seconds on a one-shot latch that only cancel releases. Device
 * reports are dropped when their URL repeats with identical data, and the rest become single-entry
 * UPnP batch requests. IGD reports go to the executor, which records the gateway in SDKGlobal and
 * runs the advanced WAN actions once per URL. call always ends by cancelling, stopping discovery
 * and clearing the callback, so afterwards the executor is shut down and the latch is open.
 */
package ai.milera.sdk.discovery.discoveryhub.task

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.UPnpRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.UPnPDeviceCallback
import ai.milera.sdk.discovery.discoveryhub.UpnpDiscovery
import ai.milera.sdk.discovery.discoveryhub.WanInfo
import ai.milera.sdk.discovery.utils.NetworkUtils
import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiNetworkTransport

import androidx.annotation.GuardedBy

import okhttp3.OkHttpClient

import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

private const val TAG = "UTask"

internal class UpnpTask(
    private val apiConsumer: WixiApiConsumer,
    private val discoveryCallback: WixiDiscovery.DiscoveryCallback,
    private val networkTransport: WixiNetworkTransport,
    private val executorService: ExecutorService = Executors.newFixedThreadPool(16)
) : DiscoveryTask, UPnPDeviceCallback {

    /**
     * Counts device reports forwarded to the API consumer and is read only by toString.
     */
    private var deviceCount: Int = 0

    /**
     * Only cancel counts this latch down, so call waits until cancel or the 25 second timeout.
     */
    private val countDownLatch = CountDownLatch(1)

    /**
     * Holds the URLs of IGDs that have already had advanced handling and is shared by executor
     * threads.
     */
    private val presentationUrls =
        Collections.synchronizedSet(HashSet<String>())

    /**
     * Built on first use in call, using the transport's binary OkHttp client when it has one and a
     * default client otherwise.
     */
    private val upnpDiscovery by lazy { UpnpDiscovery(getOkHttpClient(networkTransport)) }

    private fun getOkHttpClient(networkTransport: WixiNetworkTransport): OkHttpClient {
        return networkTransport.binaryOkHttpClient ?: OkHttpClient()
    }

    /**
     * Maps each device URL to the last data string seen for it, with access synchronized on the
     * task itself.
     */
    @GuardedBy("UpnpTask.this")
    private val discoveredDevices = HashMap<String, String>()

    override fun cancel() {
        try {
            // shutdownNow interrupts running IGD jobs and drops queued ones. Any exception is
            // swallowed so the latch below is still released.
            executorService.shutdownNow()
        } catch (_: Exception) {
        }
        // With an initial count of 1 this loop runs once, and later cancel calls find a zero count
        // and do nothing.
        while (countDownLatch.count > 0) {
            countDownLatch.countDown()
        }
    }

    override val discoveryClass: List<DiscoveryRequestClass> get() {
        return listOf(DiscoveryRequestClass.UPNP)
    }

    override fun onDeviceDiscovered(ip: String?, url: String?, data: String?) {
        // Reports without an IP or data are dropped. A null URL skips the duplicate check, so
        // every such report is forwarded.
        if (ip == null || data == null) {
            return
        }
        if (url != null) {
            synchronized(this) {
                val existing = discoveredDevices[url]
                // For example, a second report for the same URL with equal data is dropped, while
                // changed data replaces the stored value and is forwarded.
                if (existing != null && existing == data) {
                    SdkLogs.publishLog(
                        "Tech_2",
                        "UTask onDeviceDiscovered: Ignoring duplicated data: ip=$ip urlHash=${url.hashCode()} dataHash=${data.hashCode()}"
                    )
                    return
                }
                discoveredDevices[url] = data
            }
        }
        SdkLogs.publishLog(
            "Tech_2",
            "UTask onDeviceDiscovered: ip=$ip urlHash=${url.hashCode()} dataHash=${data.hashCode()}"
        )
        deviceCount++
        val noProtocol = NetworkUtils.removeProtocolFromIPv4(data)
        val request = BatchDiscoveryRequest(
            tech2List = listOf(
                UPnpRequest(
                    ip,
                    noProtocol
                )
            ),
            requestClass = DiscoveryRequestClass.UPNP
        )
        apiConsumer.batch(request)
    }

    override fun onIGDDiscovered(ip: String?, url: String?, make: String?, model: String?) {
        if (ip != null && url != null && make != null && model != null) {
            // The advanced work runs on the executor so the callback thread is not blocked.
            // Reports missing any field are ignored.
            executorService.submit(Runnable { runAdvancedUpnp(ip, url, make, model) })
        }
    }

    private fun runAdvancedUpnp(ip: String, url: String, make: String, model: String) {
        // Guard that gives each presentation URL advanced handling once.
        if (presentationUrls.contains(url)) { return }
        presentationUrls.add(url)
        SdkLogs.publishLog(
            "Tech_2",
            "UTask IGD discovered; running advanced for: $ip $make $model urlHash=${url.hashCode()}"
        )
        // The gateway fields in SDKGlobal are overwritten by each new IGD URL, so the last one
        // handled wins.
        val wanInfo = WanInfo(
            ip = ip,
            make = make,
            model = model,
            apiConsumer = apiConsumer,
            discoveryCallback = discoveryCallback
        )
        // Mark IGD discovered
        SDKGlobal.IGD_FOUND = true
        SDKGlobal.GATEWAY_MAKE_FROM_IGD = make
        SDKGlobal.GATEWAY_MODEL_FROM_IGD = model
        SDKGlobal.GATEWAY_IP_FROM_IGD = ip
        wanInfo.performAdvancedUpnpActions(url)
    }

    override fun toString(): String {
        return "UTask: latchCount=${countDownLatch.count}; deviceCount=$deviceCount"
    }

    override fun call(): Boolean {
        SdkLogs.publishLog("Tech_2", "UTask started")
        // An interruption still counts as a normal finish
        var isFine = true
        try {
            upnpDiscovery.registerUPnPDeviceCallback(this)
            upnpDiscovery.discoverAll()
            // await returns early only when cancel runs; its result is ignored, so a timeout also
            // counts as a normal finish.
            countDownLatch.await(25L, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            SdkLogs.e("Tech_2", "was interrupted", e)
        } catch (e: Exception) {
            // Any exception other than an interruption marks the run as failed.
            isFine = false
            SdkLogs.e("Tech_2", "encountered exception", e)
        } finally {
            SdkLogs.publishLog("Tech_2", "UTask completed")
            // cancel runs first to stop the executor and open the latch, and then discovery is
            // stopped and the callback registration cleared.
            cancel()
            upnpDiscovery.stopDiscovery()
            upnpDiscovery.registerUPnPDeviceCallback(null)
        }
        return isFine
    }
}
