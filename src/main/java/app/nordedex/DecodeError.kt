/*
 * Wraps a DecoderError as a DiagnosticException, with its message formatted by LogFlows when it is
 * constructed.
 */
package app.nordedex

import app.performance.DiagnosticException
import app.util2.LogFlows
import com.renratro.titan.serialization.DecoderError

data class DecodeError(val error: DecoderError) : DiagnosticException() {
    override val message = LogFlows.exceptionMessage(error)
}
