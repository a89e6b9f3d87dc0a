package app.http

import android.content.Context
import app.channel.ActionContext
import app.channel.Handler2
import app.channel.Navigator
import app.channel.Outcome
import app.json.decode.PermissionChecker
import app.nordedex.AutoDiagnostic
import app.nordedex.Busy
import app.nordedex.SyncDelegate
import app.nordedex.SyncResult2
import app.nordedex.SyncTask
import app.operations.Operation
import app.retry.ExclusiveLock
import app.retry.LockBusyError
import app.retry.Result2
import com.renratro.titan.autodiagnostics.AttemptOutcome
import com.renratro.titan.autodiagnostics.AutoDiagnosticSuite
import com.renratro.titan.autodiagnostics.Round

/**
 * The auto-diagnostics subsystem, TitanApp's module with the "hekasdk" lock: a start decodes the
 * page's suite ([decoder]: decoder kind 5, then the suite mapper), runs it through SyncResult2 and
 * answers one Round per diagnostic ([serializer]: serializer 18), then completes. A cancel stops
 * the run that this start began.
 */
class HttpResponseMessage(
    private val app: Context,
    private val lock: ExclusiveLock,
    val permissionChecker: PermissionChecker,
    private val decoder: (Any?) -> Any?,
    private val serializer: (Any?) -> Any?,
) : Handler2 {
    private val operations = ArrayList<Operation>()

    // One runner for the module, built as SwitchTask kind 1 builds it.
    private val runner: SyncResult2 by lazy { SyncResult2(SyncTask(app, items(), permissionChecker), lock) }

    /** The diagnostics whose permissions are checked before they run. */
    fun items(): ArrayList<Operation> = operations

    fun permissionEntries(): List<Operation> = operations

    override fun handle(context: ActionContext): Outcome = object : Outcome {
        private var started = false

        override fun start() {
            (decoder.invoke(context.parameters) as Result2)
                .flatMap { suite -> runner.start(ArrayList((suite as AutoDiagnosticSuite).diagnostics), RoundSender(context)) }
                .onSuccess { started = true }
                .onFailure { error ->
                    if (error is Busy) Navigator.failWithError(context, error.error as LockBusyError)
                    else Navigator.failWithException(context, error as Exception)
                }
        }

        override fun cancel() {
            if (started) runner.forceStop()
        }
    }

    /** Answers each finished diagnostic as a Round, and completes the request after the last. */
    private inner class RoundSender(private val context: ActionContext) : SyncDelegate {
        private val startTimes = HashMap<AutoDiagnostic, Long>()

        override fun onDiagnosticStarting(diagnostic: AutoDiagnostic) {
            startTimes[diagnostic] = System.currentTimeMillis()
        }

        override fun onDiagnosticComplete(diagnostic: AutoDiagnostic, outcome: AttemptOutcome) {
            val end = System.currentTimeMillis()
            val round = Round(diagnostic.name, diagnostic.id, startTimes[diagnostic] ?: end, end, outcome)
            (serializer.invoke(round) as Result2).onSuccess { context.setMethod(it as String) }
        }

        override fun onAllComplete() {
            context.connect()
        }
    }
}
