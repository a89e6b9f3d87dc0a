/*
 * An interruptible diagnostic whose start hands itself and the completion handler to a
 * DispatchAction with mode 2, returned as the scheduler action. stop has an empty body.
 */
package app.nordedex

import android.content.Context
import app.diag.tasks.DispatchAction
import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.execution.Scheduler

class AutoDiagnosticRunner(
    @JvmField val context: Context,
    @JvmField val infoGetter: InfoGetter<Boolean>?,
    private val diagnosticLauncher: ((Any?) -> Any)?
): InterruptibleDiagnostic {

    override fun start(completionHandler: Action1<DiagResult>): Action1<Scheduler> {
        @Suppress("UNCHECKED_CAST")
        return DispatchAction(this, completionHandler, 2) as Action1<Scheduler>
    }

    override fun stop() {
    }
}
