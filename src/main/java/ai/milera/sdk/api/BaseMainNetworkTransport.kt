/*
 * Picks an Android network from the connectivity manager according to the permitted transport
 * types, and reports its gateway, DNS servers, local address and internet reachability to the
 * WixiNetworkTransport base. It also hands out OkHttp client builders that share one connection
 * pool and dispatcher. Nothing is cached: each query calls getActiveNetwork again, so answers
 * follow the current network state.
 */
package ai.milera.sdk.api

import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import okhttp3.ConnectionPool as l_2
import okhttp3.Dispatcher as q
import okhttp3.OkHttpClient

import java.util.concurrent.TimeUnit
import java.net.Inet4Address
import java.net.InetAddress

import javax.net.SocketFactory

abstract class BaseMainNetworkTransport(
    private val connectivityManager: ConnectivityManager,
    internal val sessionManager: WixiSessionManager,
    private val connectionPool: l_2 = WixiNetworkTransport.connectionPool,
    private val dispatcher: q = WixiNetworkTransport.dispatcher,
    private val permittedTransports: Set<Int>
) : WixiNetworkTransport(sessionManager) {

    /**
     * From API 23 the network must also be validated, not just claim internet capability; older
     * levels check only the internet capability.
     */
    private fun NetworkCapabilities.canReachInternet(): Boolean =
        if (Build.VERSION.SDK_INT >= 23) {
            this.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && this.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
        } else {
            this.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

    private fun Network.canReachInternet(): Boolean {
        // Missing capabilities, as for a network that has gone, count as unreachable.
        return connectivityManager.getNetworkCapabilities(this)?.canReachInternet() ?: false
    }

    /**
     * Takes the first IPv4 DNS server, so a network listing only IPv6 servers yields null.
     */
    private fun Network.dnsServerForNetwork(): InetAddress? =
        connectivityManager.getLinkProperties(this)?.dnsServers?.let { servers ->
            servers.firstOrNull {
                it is Inet4Address
            }
        }

    private fun Network.dnsServersForNetwork(): List<InetAddress>? =
        connectivityManager.getLinkProperties(this)?.dnsServers

    /**
     * Gateway of the first IPv4 default route, or null when there is none.
     */
    private fun Network.gatewayForNetwork(): InetAddress? =
        connectivityManager.getLinkProperties(this)?.routes?.firstOrNull {
            it != null && it.isDefaultRoute && it.gateway is Inet4Address
        }?.gateway

    /**
     * The search follows allNetworks order and runs in two passes; the second pass takes the first
     * connected network with any permitted transport.
     */
    private fun getActiveNetwork(): Network? {
        val activeNetworks = connectivityManager.allNetworks.toList()
        // With Wi-Fi permitted, a connected network carrying both a VPN and a Wi-Fi transport is preferred
        return if (permittedTransports.contains(NetworkCapabilities.TRANSPORT_WIFI)) {
            activeNetworks.firstOrNull {
                val networkInfo = connectivityManager.getNetworkInfo(it)
                // A missing NetworkInfo or a disconnected network rejects the candidate.
                if ((networkInfo != null) and (networkInfo?.isConnected ?: false)) {
                    (connectivityManager.getNetworkCapabilities(it)?.hasTransport(
                        NetworkCapabilities.TRANSPORT_VPN
                    ) ?: false) && (connectivityManager.getNetworkCapabilities(it)
                        ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false)
                } else {
                    false
                }
            }
        } else {
            // Null here sends the elvis below on to the permitted-transport search.
            null
        } ?: activeNetworks.firstOrNull {
            it.isConnectedAndHasPermittedTransport()
        }
    }

    private fun Network.inetAddressForNetwork(): InetAddress? =
        connectivityManager.getLinkProperties(this)?.linkAddresses?.let { addresses ->
            addresses.firstOrNull {
                (!it.address.isLoopbackAddress) && (it.address is Inet4Address)
            }?.address
        }

    private fun Network.isConnectedAndHasPermittedTransport(): Boolean {
        val networkInfo = connectivityManager.getNetworkInfo(this)
        return if ((networkInfo != null) and (networkInfo?.isConnected ?: false)) {
            // Missing capabilities make the whole method return false.
            with(connectivityManager.getNetworkCapabilities(this) ?: return false) {
                // True when the network has at least one permitted transport; reduce has no
                // initial value, so permittedTransports must be non-empty.
                permittedTransports.map { this.hasTransport(it) }.reduce { acc, b -> acc or b }
            }
        } else {
            false
        }
    }

    /**
     * Scans every network, not just the one getActiveNetwork would pick, and is true if any
     * connected network with a permitted transport can reach the internet.
     */
    private fun isInternetReachableOverCellular(): Boolean {
        val activeNetworks = connectivityManager.allNetworks.toList()
        return (activeNetworks.isNotEmpty()) and (activeNetworks.firstOrNull {
            it.isConnectedAndHasPermittedTransport() && it.canReachInternet()
        } != null)
    }

    /**
     * Checks only the chosen network. Because && binds tighter than ||, it passes when it is a
     * connected VPN or has a permitted transport, and in either case its capabilities must show
     * internet reachability.
     */
    private fun isInternetReachableOverWiFi(): Boolean {
        val activeNetwork = getActiveNetwork()
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return (
                (connectivityManager.getNetworkCapabilities(activeNetwork)
                    ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false) &&
                        (connectivityManager.getNetworkInfo(activeNetwork)?.isConnected
                            ?: false)
                        ||
                        permittedTransports.map {
                            networkCapabilities.hasTransport(it)
                        }.reduce { acc, b -> acc or b }
                ) && networkCapabilities.canReachInternet()
    }

    /**
     * Null when no network is chosen, leaving OkHttp's default socket factory in place.
     */
    private fun socketFactory(): SocketFactory? = getActiveNetwork()?.socketFactory

    /**
     * Unlike the other builders, this one is not bound to the chosen network's sockets, and it
     * gets API headers and logging from the session manager.
     */
    fun apiClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().apply {
        connectTimeout(15L, TimeUnit.SECONDS)
        readTimeout(15L, TimeUnit.SECONDS)
        writeTimeout(15L, TimeUnit.SECONDS)
        connectionPool(connectionPool)
        dispatcher(dispatcher)
    }.addHeadersAndLoggerForApi(sessionManager)

    /**
     * Timeouts are longer, at 30 seconds. Sockets are bound to whichever network is chosen when
     * the builder is made.
     */
    internal fun binaryClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().apply {
        connectTimeout(30L, TimeUnit.SECONDS)
        readTimeout(30L, TimeUnit.SECONDS)
        writeTimeout(30L, TimeUnit.SECONDS)
        connectionPool(connectionPool)
        dispatcher(dispatcher)
        socketFactory()?.let { socketFactory(it) }
    }

    internal fun clientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().apply {
        connectTimeout(15L, TimeUnit.SECONDS)
        readTimeout(15L, TimeUnit.SECONDS)
        writeTimeout(15L, TimeUnit.SECONDS)
        connectionPool(connectionPool)
        dispatcher(dispatcher)
        socketFactory()?.let { socketFactory(it) }
    }

    /**
     * Empty string when no network is chosen or it has no IPv4 default route.
     */
    override fun getGatewayIp(): String = getActiveNetwork()?.gatewayForNetwork()?.hostAddress ?: ""

    override val localDnsServer: String get() = getActiveNetwork()?.dnsServerForNetwork()?.hostAddress ?: "8.8.8.8"

    /**
     * Without a network or link properties, this returns a one-element list holding an empty
     * string, not an empty list.
     */
    override fun getLocalDnsServers(): List<String> = getActiveNetwork()?.dnsServersForNetwork()?.mapNotNull { it.hostAddress } ?: listOf("")

    override fun getLocalIpAddress(): String = getActiveNetwork()?.inetAddressForNetwork()?.hostAddress ?: ""

    override fun hasTransport(): Boolean = getActiveNetwork() != null

    /**
     * Wi-Fi takes precedence, so when both Wi-Fi and cellular are permitted only the Wi-Fi check
     * runs; neither permitted gives false.
     */
    override fun isInternetReachableOverPermittedTransport(): Boolean =
        if (permittedTransports.contains(NetworkCapabilities.TRANSPORT_WIFI)) {
            isInternetReachableOverWiFi()
        } else {
            if (permittedTransports.contains(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                isInternetReachableOverCellular()
            } else {
                false
            }
        }
}
