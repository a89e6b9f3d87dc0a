/*
 * Playback exception wrapping an EncoderError, with its localized message in the text.
 */
package app.playback

import com.renratro.titan.serialization.EncoderError

data class EncodeError(val error: EncoderError) : PlaybackException() {
    override val message =
        "Could not encode response : ${error.localizedMessage}"

    override fun toString(): String = "CouldNotEncodeResponse(error=$error)"
}
