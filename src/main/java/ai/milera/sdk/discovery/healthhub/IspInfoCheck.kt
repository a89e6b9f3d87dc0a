/*
 * Resolves the configured ISP DNS resolver name to an IP address, asks the API consumer for geo-IP
 * data about that address, and uses the answer to pick a DNS server and build the ISP info record.
 * check() rebuilds dnsLatencyConfig and sets ispGeoIpResponse. postData() reads ispGeoIpResponse
 * for its logs, so it relies on check() having set it first. When the geo-IP lookup returns null,
 * check() only rebuilds the latency config with the local DNS server appended: nothing is posted
 * and the venue id callback is not called.
 */
package ai.milera.sdk.discovery.healthhub

import com.google.gson.Gson

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.DiscoveryRequestClass
import ai.milera.sdk.api.DnsLatencyConfig
import ai.milera.sdk.api.GeoIpResponse
import ai.milera.sdk.api.IspInfoRequest
import ai.milera.sdk.api.TestConfiguration
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.VenueIdStatus
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.wixicore.WixiVenueId

import android.content.Context

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.LinkedList

class IspInfoCheck(context: Context,
                   private val apiConsumer: WixiApiConsumer,
                   networkTransport: WixiNetworkTransport,
                   private val testConfig: TestConfiguration,
                   listener: HealthCheckListener,
                   private val venueIdCallback: WixiHealthCheck.WixiVenueIdCallback): HealthCheck<IspInfoRequest>(context, networkTransport, listener) {

    /**
     * Starts as the configured latency settings, and check() replaces it with a copy that has one
     * more server appended.
     */
    var dnsLatencyConfig = testConfig.dnsLatencyConfig

    /**
     * Stays null until a geo-IP lookup succeeds in check(). postData() logs its ispInfo and
     * dnsInfo fields.
     */
    var ispGeoIpResponse : GeoIpResponse? = null

    @Throws(UnknownHostException::class)
    override fun check() {

        SdkLogs.s("Health_Tech_4", "started")
        SdkLogs.s("Health_Tech_6", "started")
        val host = testConfig.isp.dnsResolverName

        // An unresolvable name throws UnknownHostException, which leaves check() before any
        // logging of completion.
        val resolvedHost = InetAddress.getByName(host)
        val hostAddress = resolvedHost.hostAddress
        val input = hostAddress!!

        val geoIp = apiConsumer.getGeoIp(input)
        if (geoIp != null) {
            val localDnsServer = networkTransport.localDnsServer
            // Use the local DNS server when the geo-IP lookup gives no usable one
            var dnsServer = geoIp.dnsServer
            // The log runs for any non-null server, including an empty one that is then replaced.
            dnsServer?.let {  log("Found anycast IP address $it for provider ${geoIp.dnsProvider}")
                if (it.isEmpty()) {
                    dnsServer = localDnsServer
                }
            }
            dnsServer = dnsServer ?: localDnsServer

            // Configured servers come first and the chosen one last, so config [a, b] with chosen
            // c gives [a, b, c]. filterNotNull below drops a null local server.
            val dnsServers = LinkedList<String?>()
            testConfig.dnsLatencyConfig.dnsServers?.let { dnsServers.addAll(it) }
            dnsServers.add(dnsServer)

            // Only the server list changes. The other latency settings are copied unchanged from
            // the configuration.
            dnsLatencyConfig = DnsLatencyConfig(
                testConfig.dnsLatencyConfig.active,
                testConfig.dnsLatencyConfig.timeout,
                testConfig.dnsLatencyConfig.numSamples,
                testConfig.dnsLatencyConfig.sitesDescription,
                dnsServers.filterNotNull()
            )

            // This is the geo-IP answer with its dnsServer swapped for the chosen server, so an
            // empty or null value becomes the local one.
            ispGeoIpResponse = GeoIpResponse(
                dnsServer,
                geoIp.extIp,
                geoIp.venueId,
                geoIp.dnsProvider,
                geoIp.dnsInfo,
                geoIp.ispInfo)
            venueIdCallback.onFetchVenueId(
                WixiVenueId(
                    VenueIdStatus.SUCCESS,
                    geoIp.venueId
                )
            )

            // A serialization or posting failure is logged and swallowed, so check() still reaches
            // its completion logs.
            try {
                val json = Gson().toJson(ispGeoIpResponse)
                postData(IspInfoRequest(json!!))
            } catch (ex: Exception) {
                SdkLogs.e("Health_Tech_4", "encountered exception, input = $geoIp", ex)
            }
        }
        else {
            val localDnsServer = networkTransport.localDnsServer
            // A null configured list is treated as empty, so the result holds only the local
            // server, or nothing if that is null.
            val dnsServers = LinkedList<String?>(testConfig.dnsLatencyConfig.dnsServers ?: listOf())
            dnsServers.add(localDnsServer)

            dnsLatencyConfig = DnsLatencyConfig(
                testConfig.dnsLatencyConfig.active,
                testConfig.dnsLatencyConfig.timeout,
                testConfig.dnsLatencyConfig.numSamples,
                testConfig.dnsLatencyConfig.sitesDescription,
                dnsServers.filterNotNull()
            )
        }

        SdkLogs.s("Health_Tech_4", "completed")
        SdkLogs.s("Health_Tech_6", "completed")
    }

    override val description: String
        get() = "Health_Tech_4"

    /**
     * Lets outside code write messages through this check's log().
     */
    fun logExternal(message: String) {
        log(message)
    }

    /**
     * Wraps the single ISP record in a one-element batch tagged ISPINFO.
     */
    override fun postData(data: IspInfoRequest) {
        val request = BatchDiscoveryRequest(
            healthTech4List = listOf(data),
            requestClass = DiscoveryRequestClass.ISPINFO
        )
        apiConsumer.batch(request)

        publishUpdate("Posted Health_Tech_4: $data")
        SdkLogs.i("Health_Tech_4", "info:${ispGeoIpResponse?.ispInfo}")
        SdkLogs.i("Health_Tech_6", "info:${ispGeoIpResponse?.dnsInfo}")
    }
}
