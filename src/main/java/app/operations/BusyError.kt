package app.operations

import app.retry.Subscriber
import app.util2.LogFlows

/**
 * Wraps a retry subscriber as an operation failure; equality and hash depend only on the wrapped
 * subscriber.
 */
public class BusyError(public val error: Subscriber) : OperationException() {

    /**
     * Computed once at construction, so later changes to the subscriber are not reflected.
     */
    override val message: String = LogFlows.describe(error)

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
