package performance

import app.connectivity.ConnectivityInfo
import app.json.decode.ConnectivityMerger
import com.renratro.titan.networking.InternetConnectivity
import connectivity.ConnectivityObserver
import connectivity.NetworkInfoProvider

/**
 * The connectivity monitor: on subscribing and on each network change it samples the network kind
 * and radio technology, and tells the listener when the answer (none, wifi or cellular with its
 * radio technology) changed.
 */
class NetworkSampler(private val provider: NetworkInfoProvider, private val observer: ConnectivityObserver) {
    private var last: Pair<Any?, Any?> = null to null

    fun subscribe(listener: (ConnectivityInfo) -> Unit, unit: Unit) {
        last = null to null
        observer.subscribe { sample(listener) }
        sample(listener)
    }

    fun stop() = observer.stop()

    @Synchronized
    private fun sample(listener: (ConnectivityInfo) -> Unit) {
        val now: Pair<InternetConnectivity, Any?> = provider.current()
        val merged = ConnectivityMerger(last.first to now.first, last.second to now.second)
        last = now
        if (merged != null) listener(merged as ConnectivityInfo)
    }
}
