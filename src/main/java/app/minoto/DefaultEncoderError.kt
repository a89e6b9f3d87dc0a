/*
 * Encoder error without details, and the private constructor makes DEFAULT its only instance.
 */
package app.minoto

import com.renratro.titan.serialization.EncoderError

class DefaultEncoderError private constructor():EncoderError() {
    companion object{
        val DEFAULT = DefaultEncoderError()
    }
}
