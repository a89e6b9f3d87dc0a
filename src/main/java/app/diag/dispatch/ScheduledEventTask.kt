package app.diag.dispatch

import app.webview.BaseWebActivity
import com.renratro.diag.deviceinfo.DataConnection.MobileDataConnection
import com.renratro.diag.deviceinfo.DataConnection.NetworkCallbackHandler
import com.renratro.diag.engine.DiagEngine
import com.renratro.diag.engine.contracts.DiagnosticsManagerDelegate
import com.renratro.diag.engine.util.Action1

/**
 * A task posted to run later; [kind] picks it: 0 tells the engine's delegate that a test starts,
 * 5 loads a URL in the web host, 26 reports a mobile-data network request that timed out.
 */
class ScheduledEventTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> DiagEngine.forwardNotifyDiagTestStarting(first as DiagnosticsManagerDelegate, second as String)
            5 -> (first as BaseWebActivity).loadUrl2(second as String)
            else -> MobileDataConnection.onRequestTimeout(first as NetworkCallbackHandler, second as Action1<Boolean>)
        }
    }
}
