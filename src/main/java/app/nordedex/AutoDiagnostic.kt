/*
 * Pairs a diagnostic name with its execution strategy and an id.
 */
package app.nordedex

import com.renratro.titan.autodiagnostics.AutoDiagnosticName

class AutoDiagnostic(
    val name: AutoDiagnosticName,
    val executionStrategy: AutoDiagnosticExecutionStrategy,
    val id: String
)
