/*
 * Reports a RetryError as a DiagnosticException, with its message built once at construction.
 */
package app.nordedex

import app.retry.RetryError
import app.performance.DiagnosticException
import app.util2.LogFlows

data class Busy(val error: RetryError) : DiagnosticException() {
    override val message = LogFlows.exceptionMessage(error)
}
