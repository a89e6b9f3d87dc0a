package app.diagnostics

import app.session.AuthSession
import app.json.decode.DeferredAction
import app.retry.Result2
import app.provision.DispatchLambda
import app.speedtest.ConnectionType
import ai.milera.sdk.wixicore.WixiSnap
import android.content.Context

internal class SnapSession(val context: Context, val owner: AuthSession, val networkType: ConnectionType) : SensorSource {
    val pendingState = DeferredAction(19, false)
    var snap: WixiSnap? = null

    // DispatchLambda kind 25 starts the health snap (DNS latency, TCP connection and speed) on this
    // session's network, its events going to the sink while this run is the current one.
    override fun open(sink: SensorEventStream): Result2 =
        owner.prepare().map(DispatchLambda(25, this, sink))

    /**
     * Pending state is cleared before the cancel. A second call finds snap null and cancels
     * nothing.
     */
    override fun stop() {
        pendingState.value = null
        snap?.cancel()
        snap = null
    }
}
