/*
 * Runs a list of auto diagnostics on a DiagEngine and turns the engine's callbacks back into
 * AutoDiagnostic terms. start gives each diagnostic a unique task id, hands those ids to the
 * engine and starts it on the main scheduler. The engine then asks getStrategy for each id and
 * reports start and completion by id, which findTask maps back to the task. Before start, tasks is
 * empty, so per-test callbacks are ignored, but onAllDiagTestsComplete throws because delegate is
 * lateinit.
 */
package app.nordedex

import app.json.decode.PermissionChecker
import app.operations.Operation
import app.retry.Result2
import app.retry.Success
import com.renratro.diag.engine.DiagConfig
import com.renratro.diag.engine.DiagEngine
import com.renratro.diag.engine.contracts.DiagnosticExecutionStrategy
import com.renratro.diag.engine.contracts.DiagnosticsManagerDelegate
import com.renratro.diag.engine.result.DiagResult
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.execution.SchedulerProvider
import com.renratro.diag.execution.StrategyFactory
import android.content.Context
import com.renratro.titan.autodiagnostics.AttemptOutcome

class SyncTask(private val app: Context, private val diagnostics: ArrayList<Operation>, private val availabilityChecker: PermissionChecker) : StartableTask<SyncDelegate>, DiagEngine.InteractionDelegate, DiagnosticsManagerDelegate {

    var engine: DiagEngine? = null
    private lateinit var delegate: SyncDelegate
    var tasks: List<HekaSDKTask> = listOf()

    override fun start(diagnosticNames: ArrayList<AutoDiagnostic>, delegate: SyncDelegate): Result2 {
        // The ids are built fresh on each call, so a new start replaces the earlier tasks, and ids
        // from a past run no longer match.
        tasks = diagnosticNames.map { HekaSDKTask(it) }

        this.delegate = delegate

        val testIds = tasks.map {
            it.taskId
        }

        engine = DiagEngine(testIds, this, DiagConfig()).also {
            it.setDelegate(this)
        }
        engine?.startTests(SchedulerProvider.getMainScheduler())

        return Success(Unit)
    }

    /**
     * A linear scan that returns the first task with this id, or null, which callers treat as an
     * unknown test and ignore.
     */
    private fun findTask(test: String): HekaSDKTask? {
        tasks.forEach {
            if (it.taskId == test) {
                return it
            }
        }

        return null
    }

    // Called by the engine when the strategy for a test is to be run.
    override fun getStrategy(engine: DiagEngine?, test: String, action: Action1<DiagnosticExecutionStrategy>?) {
        val taskToRun = findTask(test)

        if(taskToRun != null) {
            if (action != null) {
                val nn = taskToRun.autoDiagnostic

                // Takes the first operation whose name matches. If none matches, the diagnostic
                // runs with no permission check.
                val operation = diagnostics.firstOrNull { it.name == nn.name.name  }

                val strategy: DiagnosticExecutionStrategy =
                    if (operation == null || availabilityChecker.hasAllPermissions(operation.requiredPermissions())) {
                        val executionStrategy = nn.executionStrategy
                        // The implementation is built from the application context each time the
                        // engine asks for this test's strategy.
                        StrategyFactory.createAutonomousStrategy(test, executionStrategy.implementation(app), executionStrategy.timeoutInterval)
                    } else {
                        // Code 3 is one of the codes that onDiagTestComplete maps to
                        // skipped_system.
                        val response = DiagResult(3)
                        StrategyFactory.createHardcodedStrategy(response)
                    }




                action.execute(strategy)
            }
        }
    }

    override fun onDiagTestStarting(test: String) {
        val task = findTask(test)

        if(task != null) {
            delegate.onDiagnosticStarting(task.autoDiagnostic)
        }
    }

    override fun onDiagTestComplete(test: String, reason: Int, error: Any?) {
        val task = findTask(test)

        if(task != null) {
            val diagResult = DiagResult(reason)

            // Maps result codes to outcomes: 1 is pass, 0 is fail, 2 and 4 are skipped by the
            // user, and -1 and 3 are skipped by the system. Any other code, such as 5, throws a
            // RuntimeException reading "5 not supported".
            val outcome = when(diagResult.diagResult) {
                1 -> {
                    AttemptOutcome.finished_pass
                }
                0 -> {
                    AttemptOutcome.finished_fail
                }
                4, 2 -> {
                    AttemptOutcome.skipped_user
                }
                -1, 3 -> {
                    AttemptOutcome.skipped_system
                }
                else -> {
                    throw RuntimeException("${diagResult.diagResult} not supported")
                }
            }

            delegate.onDiagnosticComplete(task.autoDiagnostic, outcome)
        }
    }

    override fun onAllDiagTestsToStart() {
    }

    override fun onAllDiagTestsComplete() {
        // Only the delegate is told; the engine and the tasks are left in place.
        delegate.onAllComplete()
    }
}
