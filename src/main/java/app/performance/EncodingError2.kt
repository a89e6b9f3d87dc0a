package app.performance

import com.renratro.titan.serialization.EncoderError
import outcomes.Outcomes

/**
 * Wraps an EncoderError; the message uses Outcomes.describe for readable text.
 */
data class EncodingError2(val exception: EncoderError) : Exception() {
    override val message: String = "Could not encode response: ${Outcomes.describe(exception)}"

    override fun toString(): String = "EncodingError(exception=$exception)"
}
