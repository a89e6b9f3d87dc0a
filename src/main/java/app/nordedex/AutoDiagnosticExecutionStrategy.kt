package app.nordedex

import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.execution.Interval
import com.renratro.titan.TitanApp

/**
 * implementation is called with the app each time a strategy is created; timeoutInterval bounds
 * that run.
 */
data class AutoDiagnosticExecutionStrategy (
    val implementation: (TitanApp) -> InterruptibleDiagnostic,
    val timeoutInterval: Interval
)
