package telephony

import com.renratro.titan.networking.InternetConnectivity
import connectivity.NetworkStateSource

/** Reads which kind of network (Wi-Fi, cellular or none) carries the data now. */
class NetworkTypeReader(private val source: NetworkStateSource) {
    fun read(): InternetConnectivity = source.current()
}
