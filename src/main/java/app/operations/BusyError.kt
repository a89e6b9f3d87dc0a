package app.operations

import app.performance.DiagnosticException
import app.retry.LockBusyError
import app.util2.LogFlows

/**
 * Wraps the lock's busy error as an operation failure; equality and hash depend only on the wrapped
 * subscriber.
 */
public class BusyError(public val error: LockBusyError) : DiagnosticException() {

    /**
     * Computed once at construction, so later changes to the error are not reflected.
     */
    override val message: String = LogFlows.exceptionMessage(error)

    public override fun equals(other: Any?): Boolean {
        do {
            if (this === other) {
                return true
            }
            if (other !is BusyError) {
                return false
            }
            if (error != other.error) {
                return false
            }
        } while (false)
        return true
    }

    public override fun hashCode(): Int = error.hashCode()

    public override fun toString(): String = "Busy(error=$error)"
}
