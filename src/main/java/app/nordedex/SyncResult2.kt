/*
 * Guards a diagnostic run with the exclusive lock named autodiagnostic and passes the run's
 * callbacks on to the caller's delegate. start must succeed before any callback arrives, because
 * delegate is set only then. The lock is released when all diagnostics complete or on forceStop.
 */
package app.nordedex

import app.retry.ExclusiveLock
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import com.renratro.titan.autodiagnostics.AttemptOutcome

class SyncResult2(private val manager: SyncTask, private val client: ExclusiveLock) : SyncDelegate, StartableTask<SyncDelegate> {
    lateinit var delegate : SyncDelegate

    override fun start(diagnosticNames: ArrayList<AutoDiagnostic>, delegate: SyncDelegate): Result2{
        return client.acquire("autodiagnostic")
            .mapWith(::Busy)
            .let {
                when(it) {
                    is Failure2 -> {
                        Failure2(it.exception)
                    }

                    is Success -> {
                        this.delegate = delegate
                        // It passes itself rather than the caller's delegate, so the lock is
                        // released in onAllComplete after the caller has been told.
                        manager.start(diagnosticNames, this)
                    }
                }
            }
    }

    fun forceStop() {
        manager.engine?.forceStop()
        client.release("autodiagnostic")
    }

    override fun onDiagnosticStarting(diagnostic: AutoDiagnostic) {
        delegate.onDiagnosticStarting(diagnostic)
    }

    override fun onDiagnosticComplete(diagnostic: AutoDiagnostic, outcome: AttemptOutcome) {
        delegate.onDiagnosticComplete(diagnostic, outcome)
    }

    override fun onAllComplete() {
        delegate.onAllComplete()

        client.release("autodiagnostic")
    }
}
