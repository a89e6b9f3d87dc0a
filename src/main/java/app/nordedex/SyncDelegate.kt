package app.nordedex

import com.renratro.titan.autodiagnostics.AttemptOutcome

/**
 * Receives the progress of an auto-diagnostics run: each diagnostic's start and outcome, then the
 * end of the run.
 */
interface SyncDelegate {
    fun onDiagnosticStarting(diagnostic: AutoDiagnostic)

    fun onDiagnosticComplete(diagnostic: AutoDiagnostic, outcome: AttemptOutcome)

    fun onAllComplete()
}
