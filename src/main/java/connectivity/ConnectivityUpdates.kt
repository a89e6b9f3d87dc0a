package connectivity

import android.net.ConnectivityManager
import app.webview.ConnectivityListener

/** Network kind changes for several listeners at once, each over its own [ConnectivityObserver]. */
class ConnectivityUpdates(private val manager: ConnectivityManager, private val source: NetworkStateSource) {
    private val observers = HashMap<ConnectivityListener, ConnectivityObserver>()

    fun addListener(listener: ConnectivityListener) {
        observers.getOrPut(listener) { ConnectivityObserver(manager, source) }.subscribe(listener::onConnectivityChanged)
    }

    fun removeListener(listener: ConnectivityListener) {
        observers.remove(listener)?.stop()
    }
}
