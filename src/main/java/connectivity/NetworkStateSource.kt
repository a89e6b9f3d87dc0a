package connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.renratro.titan.networking.InternetConnectivity
import routing.ValueSource

/** The kind of network the device uses now, read from the default network's transports. */
class NetworkStateSource(private val manager: ValueSource<ConnectivityManager>) {
    fun current(): InternetConnectivity {
        val connectivity = manager.value
        val capabilities = connectivity.activeNetwork?.let { connectivity.getNetworkCapabilities(it) }
        return when {
            capabilities == null -> InternetConnectivity.none
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> InternetConnectivity.wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> InternetConnectivity.cellular
            else -> InternetConnectivity.none
        }
    }
}
