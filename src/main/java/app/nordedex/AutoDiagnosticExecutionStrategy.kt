/*
 * Holds a factory that builds the runnable diagnostic from a Context, plus its timeout.
 */
package app.nordedex

import com.renratro.diag.diagnostics.InterruptibleDiagnostic
import com.renratro.diag.execution.Interval
import android.content.Context

data class AutoDiagnosticExecutionStrategy (
    val implementation: (Context) -> InterruptibleDiagnostic,
    val timeoutInterval: Interval
)
