/*
 * Runs one of two jobs behind PlaybackControl's start and stop, chosen by mode. Mode 0 casts
 * context to PlayerFactory, creates a SimpleAudioPlayer through AudioFactory and routes its events
 * into PlaybackEventHandler, which reports state changes through callback. Mode 1 casts context to
 * ConnectivityManager and registers a NetworkCallbackAdapter whose capability updates reach
 * onNetworkCapabilitiesChanged. The player and state fields hold different things per mode. In
 * mode 0 they hold a SimpleAudioPlayer and a PlaybackStateHolder; in mode 1, a Logger2 holding
 * network sets and the network callback.
 */
package app.playback

import app.net.probe.Logger2
import app.mapping.LogMapper
import app.network.NetworkCallbackAdapter
import app.retry.Failure
import app.retry.PlaybackControl
import app.retry.Result2
import app.retry.Success
import com.renratro.diag.engine.audio.AudioFactory
import com.renratro.diag.engine.audio.SimpleAudioPlayer
import com.renratro.titan.networking.InternetConnectivity
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

/**
 * Controller with two modes: mode 0 plays audio through a [SimpleAudioPlayer] created from a
 * [PlayerSpec] and reports [PlaybackServiceEvent]s; mode 1 reports the [InternetConnectivity]
 * seen through a [ConnectivityManager].
 *
 * @param factory a [PlayerSpec]
 */
class AudioPlaybackController private constructor(
    val context: Any,
    val mode: Int
) : PlaybackControl {

    /**
     * Receives PlaybackServiceEvent values in mode 0 and InternetConnectivity values in mode 1;
     * stop clears it only in mode 0.
     */
    var callback: ((Any?) -> Unit)? = null
    var player: Any? = null
    var state: Any? = null

    /**
     * The spec is stored as context, and start casts it to PlayerFactory, so any other PlayerSpec
     * fails there with ClassCastException.
     */
    constructor(factory: PlayerSpec) : this(factory, 0)

    /**
     * Creates a controller that reports internet connectivity changes.
     *
     * @param connectivityManager a [ConnectivityManager]
     */
    constructor(connectivityManager: ConnectivityManager) : this(connectivityManager, 1) {
        // Holds the lock and the primary and secondary network sets that
        // onNetworkCapabilitiesChanged updates.
        player = (Logger2(29))
        state = (NetworkCallbackAdapter(this))
    }

    /**
     * Mode 0 drops the callback and releases the [SimpleAudioPlayer]; mode 1 unregisters
     * the network callback.
     */
    override fun stop() {
        when (mode) {
            0 -> {
                // Clearing callback and state first means any late player event finds no state and
                // reports nothing.
                callback = (null)
                state = (null)
                (player as SimpleAudioPlayer?)?.stop()
                (player as SimpleAudioPlayer?)?.release()
                player = (null)
            }
            else -> (context as ConnectivityManager).unregisterNetworkCallback(state as NetworkCallbackAdapter)
        }
    }

    /**
     * Starts playback (mode 0) or connectivity monitoring (mode 1), reporting to [callback].
     *
     * In mode 0 the controller stops itself when a [PlaybackServiceEvent.isLast] event is reported.
     */
    override fun start(callback: (Any?) -> Unit, input: Any?): Result2 = when (mode) {
        0 -> {
            // A fresh state holder on each start, so a repeated start does not inherit flags or
            // the last reported state.
            state = (PlaybackStateHolder())
            this.callback = callback
            // Starts as a DecodingErrorException failure and is replaced only if player creation
            // succeeds, so a failed creation takes the failure path below.
            val holder = Ref.ObjectRef<Any?>()
                .apply { element = Failure(DecodingErrorException.INSTANCE) }

            // initialize resources used in playback
            val subscriber = context as PlayerFactory

            // Player events go to a kind-0 handler, which maps them to service events.
            val listener = PlayerListener(
                PlaybackEventHandler(
                    this,
                    0
                )
            )

            val resources = AudioFactory.createPlayer(
                subscriber.context,
                subscriber.uri,
                subscriber.audioPort,
                listener
            )

            // store the created player in holder
            resources.onSuccess(
                ResultCallback(holder, 0)
            )

            (holder.element as Result2)
                .map(
                    PlaybackEventHandler(this, 1))
                .onFailure(
                    PlaybackEventHandler(this, 2))
                .mapFailure(LogMapper(2))
        }
        else -> {
            // Registers only for networks with internet capability; the adapter created in the
            // constructor forwards their changes.
            this.callback = callback
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            (context as ConnectivityManager).registerNetworkCallback(request, state as NetworkCallbackAdapter)
            // Registration counts as success at once; connectivity values arrive later through
            // callback.
            Success(Unit)
        }
    }

    companion object {
        @JvmStatic
        fun onNetworkCapabilitiesChanged(
            controller: AudioPlaybackController,
            networkCapabilities: NetworkCapabilities,
            network: Network
        ) {
            // Each network moves into the set for its transport and leaves the other; one with
            // both transports ends in primary only, since the Wi-Fi step runs last. Example: Wi-Fi
            // network A and cellular B give wifi; once A loses Wi-Fi, cellular.
            val hasCellular  = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            val hasWiFi      = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val networks = controller.player as Logger2
            val lock = networks.lock as ReentrantLock
            // Guards both sets against concurrent callbacks; the result is computed under the
            // lock, but callback is invoked only after unlocking.
            lock.lock()
            // primary holds Wi-Fi networks, secondary cellular ones
            val primary = networks.primary as LinkedHashSet<Network>
            val secondary = networks.secondary as LinkedHashSet<Network>
            val connectivity = try {
                if (hasCellular) {
                    secondary.add(network)
                    primary.remove(network)
                } else {
                    secondary.remove(network)
                }
                if (hasWiFi) {
                    primary.add(network)
                    secondary.remove(network)
                } else {
                    primary.remove(network)
                }
                when {
                    primary.isNotEmpty() -> InternetConnectivity.wifi
                    secondary.isNotEmpty() -> InternetConnectivity.cellular
                    else -> InternetConnectivity.none
                }
            }
            finally {
                lock.unlock()
            }
            // Reported on every capability change, even when the result equals the previous one.
            controller.callback?.invoke(connectivity)
        }
    }
}
