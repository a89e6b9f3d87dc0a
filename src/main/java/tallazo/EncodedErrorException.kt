/*
 * Exception carrying an EncoderError, with its message built by LogFlows.describe.
 */
package tallazo

import app.util2.LogFlows

import com.renratro.titan.serialization.EncoderError

data class EncodedErrorException(
        val error: EncoderError) : TallaZoException() {

    override val message: String = "Encoded Error: ${LogFlows.describe(error)}"

    override fun toString(): String = "EncodedError(error=$error)"
}
