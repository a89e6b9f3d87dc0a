/*
 * Wraps a decoding failure as a request error, with a described message and no code.
 */
package app.provision

import app.util2.LogFlows
import com.renratro.titan.serialization.DecoderError

data class ResponseDecodingError(val error: DecoderError) : RequestError() {
    override val message: String? = LogFlows.describe(error)

    override val code: String? get() = null
}
