/*
 * Finds UPnP devices on the local network with an SSDP "ssdp:all" search and reports each device's
 * description to a registered UPnPDeviceCallback. discoverAll() sets the library client's state,
 * request, multicast socket and executors directly, replays unexpired cached services, then starts
 * a repeating send task and a receive loop. Each discovered service triggers an asynchronous HTTP
 * fetch of its location. The XML goes to onDeviceDiscovered, and when it names an
 * InternetGatewayDevice, the manufacturer and model go to onIGDDiscovered; a failure reports an
 * empty description instead. Reports use whichever callback is registered at that moment, and
 * stopDiscovery() must run before discoverAll() can start again.
 */
package ai.milera.sdk.discovery.discoveryhub

import app.ssdp.SsdpAnnouncement
import app.ssdp.SsdpListener
import app.ssdp.SsdpService
import io.resourcepool.ssdp.client.SsdpClient
import io.resourcepool.ssdp.client.SsdpParams
import io.resourcepool.ssdp.client.impl.SsdpClientImpl
import io.resourcepool.ssdp.client.util.Utils
import io.resourcepool.ssdp.model.DiscoveryOptions
import io.resourcepool.ssdp.model.DiscoveryRequest
import ai.milera.sdk.discovery.utils.SdkLogs
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class UpnpDiscovery(private val httpClient: OkHttpClient = OkHttpClient()) {

  companion object {
    /**
     * A match anywhere in the description, ignoring case, marks the device as an Internet gateway.
     */
    private val internetGatewayType = "InternetGatewayDevice".toRegex(RegexOption.IGNORE_CASE)
    /**
     * Group 1 holds the text between the tags, for example "X1" from
     * "<manufacturer>X1</manufacturer>"; a missing tag gives null.
     */
    private val findManufacturer =
        "<manufacturer>([^<]*)</manufacturer>".toRegex(RegexOption.IGNORE_CASE)
    private val findModel = "<modelName>([^<]*)</modelName>".toRegex(RegexOption.IGNORE_CASE)

    private fun ipToString(ip: InetAddress): String {
      return ip.toString().substring(1)
    }
  }

  /**
   * Built on first use with one scheduled thread for sending, one thread for receiving, a listener
   * that ignores events until discoverAll sets one, and a concurrent service cache.
   */
  private val ssdpClient: SsdpClient by lazy {
    SsdpClientImpl().apply {
      sendFlowExecutor = Executors.newScheduledThreadPool(1)

      receiveFlowExecutor = Executors.newSingleThreadExecutor()

      callback = SsdpClientImpl.NOOP_LISTENER

      cache = ConcurrentHashMap()
    }
  }

  /**
   * Still reports the device, with an empty description, so the callback learns of its address and
   * location even when the fetch fails.
   */
  private fun handleFailureLoadingServiceInfo(service: SsdpService, error: Exception? = null) {
    SdkLogs.e(
        "Tech_2", "Failure loading service info from UPnP device at " + service.location, error)
    callback?.onDeviceDiscovered(ipToString(service.remoteIp), service.location, "")
  }

  private fun processXmlAsInternetGatewayDevice(ip: String, url: String, xml: String) {
    if (internetGatewayType.containsMatchIn(xml)) {
      val manufacturer = findManufacturer.find(xml)?.groupValues?.get(1)
      val model = findModel.find(xml)?.groupValues?.get(1)
      callback?.onIGDDiscovered(ip, url, manufacturer, model)
    }
  }

  /**
   * Returns once the send and receive tasks are started; results arrive later on HTTP callback
   * threads.
   */
  fun discoverAll() {
    val headers =
        DiscoveryOptions().apply {
          // Devices are asked to answer within 5 seconds, and the search is re-sent every 6000 ms
          // until stopped.
          maxWaitTimeSeconds = 5
          intervalBetweenRequests = 6000L
        }

    val uniqueServices = HashSet<String>().apply { add("ssdp:all") }

    val request =
        DiscoveryRequest().apply {
          serviceTypes = ArrayList(uniqueServices)
          discoveryOptions = headers
        }

    val listener =
        object : SsdpListener {
          override fun onFailed(ex: Exception?) {
            SdkLogs.e("Tech_2", "Failure discovering UPnP services", ex)
          }

          override fun onServiceAnnouncement(announcement: SsdpAnnouncement) {}

          override fun onServiceDiscovered(service: SsdpService) {
            try {
              val builder = Request.Builder()
              builder.url(service.location)
              val request = builder.build()

              // The fetch runs asynchronously through OkHttp with Firebase performance tracing, so
              // both callbacks below run on OkHttp's threads.
              FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                  handleFailureLoadingServiceInfo(service, e)
                }

                override fun onResponse(call: Call, response: Response) {
                  // A non-success status reports an empty description and does not read the body.
                  if (!response.isSuccessful) {
                    handleFailureLoadingServiceInfo(service, null)
                    response.close()
                    return
                  }

                  response.body?.let { body ->
                    val xml = body.string()
                    val ip = ipToString(service.remoteIp)
                    callback?.onDeviceDiscovered(ip, service.location, xml)
                    processXmlAsInternetGatewayDevice(ip, service.location, xml)
                  }
                }
              })
            } catch (error: Exception) {
              // Covers failures while building or enqueuing the request, such as a malformed
              // location URL.
              handleFailureLoadingServiceInfo(service, error)
            }
          }
        }

    val client = ssdpClient as SsdpClientImpl
    // Refuses to start while a discovery is active and reports this through the new listener
    // instead of throwing.
    if (SsdpClientImpl.State.ACTIVE == client.state) {
      listener.onFailed(
          IllegalStateException(
              "Another discovery is in progress. Stop the first discovery before starting a new one."))
      return
    }
    client.callback = listener
    client.state = SsdpClientImpl.State.ACTIVE
    client.requests = ArrayList()
    client.requests.add(request)

    // Replay cached services that have not expired yet, drop the rest
    val cache = client.cache
    // Removing entries while iterating a ConcurrentHashMap is allowed; each unexpired service is
    // fetched again right away, and entries with no positive expiry or a past one are dropped.
    for (entry in cache.entries) {
      val expiry = (entry.value as SsdpService).response.expiry
      if (expiry > 0L && Date().time <= expiry) {
        listener.onServiceDiscovered(entry.value as SsdpService)
        continue
      }
      cache.remove(entry.key)
    }

    try {
      client.clientSocket = MulticastSocket(1900)
      client.clientSocket.reuseAddress = true
      client.interfaces = Utils.getMulticastInterfaces()
      val address = SsdpParams.getSsdpMulticastAddress()
      val interfaces = client.interfaces
      // Joins the SSDP multicast group on every multicast interface found, or on the default
      // interface when none is found.
      if (interfaces != null && interfaces.size > 0) {
        val groupAddress = InetSocketAddress(address, 65535)
        for (ni in client.interfaces) {
          client.clientSocket.joinGroup(groupAddress, ni as NetworkInterface)
        }
      } else {
        client.clientSocket.joinGroup(address)
      }
    } catch (e: IOException) {
      // A socket error is reported through the listener, but the send and receive tasks are still
      // started below.
      client.callback.onFailed(e)
    }

    // stopDiscovery() shuts both executors down, so they are replaced here when discovery
    // restarts.
    if (client.sendFlowExecutor.isShutdown) client.sendFlowExecutor = Executors.newScheduledThreadPool(1)
    if (client.receiveFlowExecutor.isShutdown) client.receiveFlowExecutor = Executors.newSingleThreadExecutor()
    val interval = request.discoveryOptions.intervalBetweenRequests as Long
    // The first search goes out immediately, then one follows every interval.
    client.sendFlowExecutor.scheduleAtFixedRate({ client.sendDiscoveryRequest() }, 0L, interval, TimeUnit.MILLISECONDS)
    client.receiveFlowExecutor.execute { client.receive(listener) }
  }

  /**
   * Read at each report; while it is null, discovered devices are not reported.
   */
  private var callback: UPnPDeviceCallback? = null

  fun registerUPnPDeviceCallback(callback: UPnPDeviceCallback?) {
    this.callback = callback
  }

  /**
   * Resets the client to IDLE so that discoverAll() can start again; shutdownNow interrupts the
   * send and receive tasks.
   */
  fun stopDiscovery() {
    val client = ssdpClient as SsdpClientImpl
    client.state = SsdpClientImpl.State.STOPPING
    client.receiveFlowExecutor.shutdownNow()
    client.sendFlowExecutor.shutdownNow()
    client.callback = SsdpClientImpl.NOOP_LISTENER
    client.requests = null
    try {
      client.leaveGroup(SsdpParams.getSsdpMulticastAddress())
    } catch (e: IOException) {
      // the socket is closed below either way
    } finally {
      client.clientSocket.close()
    }
    client.interfaces = null
    client.state = SsdpClientImpl.State.IDLE
  }
}
