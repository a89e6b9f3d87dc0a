package connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.renratro.titan.networking.InternetConnectivity

/** Tells its subscriber the network kind each time the default network changes, until [stop]. */
class ConnectivityObserver(private val manager: ConnectivityManager, private val source: NetworkStateSource) {
    private var callback: ConnectivityManager.NetworkCallback? = null

    fun subscribe(listener: (InternetConnectivity) -> Unit) {
        stop()
        val changes = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = listener(source.current())

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = listener(source.current())

            override fun onLost(network: Network) = listener(source.current())
        }
        callback = changes
        manager.registerDefaultNetworkCallback(changes)
    }

    fun stop() {
        callback?.let { manager.unregisterNetworkCallback(it) }
        callback = null
    }
}
