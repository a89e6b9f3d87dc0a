package app.schemes

import com.renratro.titan.serialization.DecoderError

/** A request of [scheme] whose parameters did not decode. */
data class SchemeDecodingError(val scheme: String?, val error: DecoderError) : Exception() {
    override val message: String = "Could not decode the parameters of $scheme: ${error.message}"
}
