package app.nordedex

import app.retry.Result2

/**
 * A run of auto-diagnostics that reports to a delegate of type [D]; start answers at once whether
 * the run began.
 */
interface StartableTask<D> {
    fun start(diagnosticNames: ArrayList<AutoDiagnostic>, delegate: D): Result2
}
