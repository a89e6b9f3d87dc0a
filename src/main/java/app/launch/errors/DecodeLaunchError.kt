package app.launch.errors

import app.util2.LogFlows
import com.renratro.titan.serialization.DecoderError

/** The page's launch parameters could not be read. */
data class DecodeLaunchError(val error: DecoderError) : Exception() {
    override val message = LogFlows.exceptionMessage(error)
}
