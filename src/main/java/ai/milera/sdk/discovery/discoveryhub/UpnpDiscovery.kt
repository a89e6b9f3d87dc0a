package ai.milera.sdk.discovery.discoveryhub

import S1.u0_2
import S4.q
import J1.s_2
import Y3.c_2
import ai.milera.sdk.discovery.utils.SdkLogs
import b6.D_2
import b6.K_2
import b6.f_2
import b6.g_2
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

class UpnpDiscovery(private val httpClient: D_2 = D_2()) {

  companion object {
    private val internetGatewayType = "InternetGatewayDevice".toRegex(RegexOption.IGNORE_CASE)
    private val findManufacturer =
        "<manufacturer>([^<]*)</manufacturer>".toRegex(RegexOption.IGNORE_CASE)
    private val findModel = "<modelName>([^<]*)</modelName>".toRegex(RegexOption.IGNORE_CASE)

    private fun ipToString(ip: InetAddress): String {
      return ip.toString().substring(1)
    }
  }

  private val ssdpClient: R3.a_2 by lazy {
    S3.b_2().apply {
      a = Executors.newScheduledThreadPool(1)

      b = Executors.newSingleThreadExecutor()

      d = S3.b_2.i

      f = ConcurrentHashMap()
    }
  }

  private fun handleFailureLoadingServiceInfo(service: c_2, error: Exception? = null) {
    SdkLogs.e(
        "Tech_2", "Failure loading service info from UPnP device at " + service.c, error)
    callback?.onDeviceDiscovered(ipToString(service.d), service.c, "")
  }

  private fun processXmlAsInternetGatewayDevice(ip: String, url: String, xml: String) {
    // Any mention of InternetGatewayDevice in the description marks the device as a gateway;
    // manufacturer and model are null when their tags are missing.
    if (internetGatewayType.containsMatchIn(xml)) {
      val manufacturer = findManufacturer.find(xml)?.groupValues?.get(1)
      val model = findModel.find(xml)?.groupValues?.get(1)
      callback?.onIGDDiscovered(ip, url, manufacturer, model)
    }
  }

  fun discoverAll() {
    val headers =
        q(10).apply {
          n = 5
          m = 6000L
        }

    // "ssdp:all" asks every device to answer, whatever its service type.
    val uniqueServices = HashSet<String>().apply { add("ssdp:all") }

    val request =
        Y3.b_2().apply {
          a = ArrayList(uniqueServices)
          b = headers
        }

    val listener =
        object : Y3.a_2 {
          override fun onFailed(ex: Exception?) {
            SdkLogs.e("Tech_2", "Failure discovering UPnP services", ex)
          }

          override fun onServiceAnnouncement(announcement: Y3.e_2) {}

          override fun onServiceDiscovered(service: c_2) {
            try {
              val builder = s_2()
              builder.B(service.c)
              val request = builder.h()

              FirebasePerfOkHttpClient.enqueue(f6.j_2(httpClient, request, false), object : g_2 {
                override fun onFailure(call: f_2, e: IOException) {
                  handleFailureLoadingServiceInfo(service, e)
                }

                override fun onResponse(call: f_2, response: K_2) {
                  // A non-success status reports an empty description but still goes on to read
                  // the body, so the device may be reported twice.
                  if (!response.d()) {
                    handleFailureLoadingServiceInfo(service, null)
                  }

                  response.r?.let { body ->
                    val xml = body.g()
                    val ip = ipToString(service.d)
                    callback?.onDeviceDiscovered(ip, service.c, xml)
                    processXmlAsInternetGatewayDevice(ip, service.c, xml)
                  }
                }
              })
            } catch (error: Exception) {
              handleFailureLoadingServiceInfo(service, error)
            }
          }
        }

    val client = ssdpClient as S3.b_2
    // Only one discovery may run at a time; a second call fails through the listener instead of
    // throwing.
    if (S3.a_2.ACTIVE == client.e) {
      listener.onFailed(
          IllegalStateException(
              "Another discovery is in progress. Stop the first discovery before starting a new one."))
      return
    }
    client.d = listener
    client.e = S3.a_2.ACTIVE
    client.c = ArrayList()
    client.c.add(request)

    // Replay cached services that have not expired yet, drop the rest
    val cache = client.f
    for (entry in cache.entries) {
      val expiry = (entry.value as c_2).e.d
      // An expiry of zero or less, or one already passed, removes the entry instead of replaying
      // it.
      if (expiry > 0L && Date().time <= expiry) {
        listener.onServiceDiscovered(entry.value as c_2)
        continue
      }
      cache.remove(entry.key)
    }

    try {
      // Binds the standard SSDP port 1900; reuseAddress is set after binding.
      client.g = MulticastSocket(1900)
      client.g.reuseAddress = true
      client.h = u0_2.k()
      val address = R3.b_2.a()
      val interfaces = client.h
      // With known interfaces the group is joined on each, otherwise once on the default
      // interface.
      if (interfaces != null && interfaces.size > 0) {
        val groupAddress = InetSocketAddress(address, 65535)
        for (ni in client.h) {
          client.g.joinGroup(groupAddress, ni as NetworkInterface)
        }
      } else {
        client.g.joinGroup(address)
      }
    } catch (e: IOException) {
      // A socket failure is only reported; scheduling below still runs.
      client.d.onFailed(e)
    }

    val interval = request.b.m as Long
    // Repeats the search every m milliseconds, 6000 here, starting at once.
    client.a.scheduleAtFixedRate(H2.n_2(client, 1), 0L, interval, TimeUnit.MILLISECONDS)
    client.b.execute(B1.a_2(client, listener, 10, false))
  }

  private var callback: UPnPDeviceCallback? = null

  fun registerUPnPDeviceCallback(callback: UPnPDeviceCallback) {
    this.callback = callback
  }

  fun stopDiscovery() {
    val client = ssdpClient as S3.b_2
    client.e = S3.a_2.STOPPING
    client.b.shutdownNow()
    client.a.shutdownNow()
    client.d = S3.b_2.i
    client.c = null
    try {
      // Leaving the group can fail; the socket is closed in finally regardless.
      client.b(R3.b_2.a())
    } catch (e: IOException) {
      // the socket is closed below either way
    } finally {
      client.g.close()
    }
    client.h = null
    client.e = S3.a_2.IDLE
  }
}
