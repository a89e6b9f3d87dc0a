package performance

import app.connectivity.ConnectivityInfo
import app.json.decode.ConnectivityMerger
import app.performance.Storage
import com.renratro.titan.networking.InternetConnectivity
import connectivity.ConnectivityObserver
import connectivity.NetworkInfoProvider

/**
 * The connectivity monitor: on subscribing and on each network change it samples the network kind
 * and radio technology, and tells the listener when the answer (none, wifi or cellular with its
 * radio technology) changed.
 */
class NetworkSampler(private val provider: NetworkInfoProvider, private val observer: ConnectivityObserver) : Storage {
    private var last: Pair<Any?, Any?> = null to null

    override fun subscribe(listener: (Any?) -> Any?, input: Any?) {
        last = null to null
        observer.subscribe { sample(listener) }
        sample(listener)
    }

    override fun stop() = observer.stop()

    @Synchronized
    private fun sample(listener: (Any?) -> Any?) {
        val now: Pair<InternetConnectivity, Any?> = provider.current()
        val merged = ConnectivityMerger(last.first to now.first, last.second to now.second)
        last = now
        if (merged != null) listener(merged as ConnectivityInfo)
    }
}
