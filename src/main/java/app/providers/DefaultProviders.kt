package app.providers

import android.net.NetworkCapabilities

/**
 * Transports an SdkComponents may use: Wi-Fi for snaps and enrollment (modules), cellular for a
 * health snap on a cellular network.
 */
object DefaultProviders {
    val wifiTransport: Set<Int> = setOf(NetworkCapabilities.TRANSPORT_WIFI)
    val cellularTransport: Set<Int> = setOf(NetworkCapabilities.TRANSPORT_CELLULAR)
    val modules: Set<Int> = wifiTransport
}
