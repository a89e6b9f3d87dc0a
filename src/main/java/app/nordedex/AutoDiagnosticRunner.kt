package app.nordedex

import android.content.Context
import app.provision.ResultMapper
import app.diag.tasks.DispatchAction
import com.renratro.diag.deviceinfo.InfoGetter
import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.engine.util.Action1

class AutoDiagnosticRunner(
    private val context: Context,
    private val infoGetter: InfoGetter?,
    private val diagnosticLauncher: ResultMapper?
): InterruptibleDiagnostic {

    /**
     * The run is handed to DispatchAction in mode 2, and that action is returned to the caller.
     */
    override fun start(completionHandler: Action1): Action1 {
        return DispatchAction(this, completionHandler, 2)
    }

    /**
     * Calling stop has no effect on a run already started.
     */
    override fun stop() {
    }
}
