/*
 * Encoder error that wraps an exception. Its message is "couldNotEncode : " followed by the
 * exception's message, and equality and hashing depend only on the wrapped exception.
 */
package app.minoto

import app.strings.StringFormatter
import app.util2.LogFlows
import com.renratro.titan.serialization.EncoderError

class CouldNotEncodeError(val error:Exception) :EncoderError() {

    /**
     * The message is computed once, when the error is built.
     */
    override val message: String = StringFormatter.concat("couldNotEncode : ", LogFlows.exceptionMessage(error))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CouldNotEncodeError) return false

        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "CouldNotEncode(error=$error)"
    }


}
