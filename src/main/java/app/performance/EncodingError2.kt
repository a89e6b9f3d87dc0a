package app.performance

import com.renratro.titan.serialization.EncoderError
import app.util2.LogFlows

/**
 * Wraps an EncoderError; the message uses LogFlows.exceptionMessage for readable text.
 */
data class EncodingError2(val exception: EncoderError) : Exception() {
    override val message: String = "Could not encode response: ${LogFlows.exceptionMessage(exception)}"

    override fun toString(): String = "EncodingError(exception=$exception)"
}
