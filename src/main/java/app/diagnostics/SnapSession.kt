package app.diagnostics

import app.session.AuthSession
import app.http.client.HttpResponseMessage
import app.json.decode.DeferredAction
import app.provision.DispatchLambda
import app.retry.Result2
import app.speedtest.ConnectionType
import app.mapping.LogMapper
import ai.milera.sdk.wixicore.WixiSnap
import android.content.Context

internal class SnapSession(val context: Context, val owner: AuthSession, val networkType: ConnectionType) : SensorSource {
    val pendingState = DeferredAction(19, false)
    var snap: WixiSnap? = null

    override fun open(sink: HttpResponseMessage): Result2 =
        owner.prepare().andThen(DispatchLambda(25, this, sink)).mapError(LogMapper(8))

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
