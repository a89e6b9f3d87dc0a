package app.diagnostics

import ai.milera.sdk.api.HealthTech
import app.session.AuthSession
import app.json.decode.DeferredAction
import app.retry.Result2
import app.retry.Success
import app.speedtest.ConnectionType
import ai.milera.sdk.wixicore.WixiSnap
import ai.milera.sdk.wixicore.WixiSnapSettings
import android.content.Context
import core.WixiConfig
import discovery.SnapListener

internal class SnapSession(val context: Context, val owner: AuthSession, val networkType: ConnectionType) : SensorSource {
    val pendingState = DeferredAction(19, false)
    var snap: WixiSnap? = null

    // DispatchLambda kind 25 starts the snap; until that file compiles its steps are written out
    // in startSnap.
    override fun open(sink: SensorEventStream): Result2 =
        owner.prepare().flatMap { startSnap(it as String, sink) }

    /**
     * The health snap (DNS latency, TCP connection and speed) on this session's network, its
     * events going to [events] while this run is the current one.
     */
    private fun startSnap(appProperties: String, events: SensorEventStream): Result2 {
        val run = Any()
        val listener = SnapListener()
        listener.onEvent = { event -> if (pendingState.value === run) events.emit(event) }
        pendingState.value = run
        val settings = WixiSnapSettings(WixiConfig.apiKey, WixiConfig.appId, WixiConfig.clientId, WixiConfig.clientSecret, WixiConfig.environment)
        val builder = WixiSnap.HealthBuilder(context, listener, settings = settings).let {
            when (networkType) {
                ConnectionType.WIFI -> it.onWifiNetwork()
                ConnectionType.CELLULAR -> it.onCellularNetwork()
            }
        }.withSpeedCheck(listener).withAppProperties(appProperties)
            .withHealthTechs(listOf(HealthTech.DnsLatency, HealthTech.TcpConnection, HealthTech.NetworkSpeed))
        val snap = builder.build()
        this.snap = snap
        snap.snap(HealthCheckCompletionListener(events))
        return Success(Unit)
    }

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
