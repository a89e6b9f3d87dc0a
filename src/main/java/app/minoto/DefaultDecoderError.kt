/*
 * Decoder error without details, and the private constructor makes DEFAULT its only instance.
 */
package app.minoto

import com.renratro.titan.serialization.DecoderError

class DefaultDecoderError private constructor() :DecoderError(){
    companion object{
        val DEFAULT = DefaultDecoderError()
    }

}
