package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.playback.AudioPlaybackController

/**
 * Hands each capability change of a watched network to its [AudioPlaybackController] (mode 1).
 */
class NetworkCallbackAdapter(private val controller: AudioPlaybackController) :
    ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        AudioPlaybackController.onNetworkCapabilitiesChanged(controller, networkCapabilities, network)
    }
}
