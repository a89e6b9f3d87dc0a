package app.nordedex

import android.content.Context
import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.execution.Scheduler

class AutoDiagnosticRunner(
    private val context: Context,
    private val infoGetter: InfoGetter<Boolean>?,
    private val diagnosticLauncher: ((Any?) -> Any)?
): InterruptibleDiagnostic {

    /**
     * The returned action reads the getter with the context when it is given a scheduler: true
     * passes (1), false fails (0), and a getter that fails cannot tell, which counts as a system
     * skip (-1). The result is handed over on the scheduler.
     */
    override fun start(completionHandler: Action1<DiagResult>): Action1<Scheduler> {
        return Action1 { scheduler ->
            infoGetter!!.subscribe(
                { passed -> scheduler.schedule { completionHandler.execute(DiagResult(if (passed) 1 else 0)) } },
                { scheduler.schedule { completionHandler.execute(DiagResult(-1)) } }
            ).execute(context)
        }
    }

    /**
     * Calling stop has no effect on a run already started.
     */
    override fun stop() {
    }
}
