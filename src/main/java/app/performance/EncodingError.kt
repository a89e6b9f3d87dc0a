/*
 * Error that wraps an encoder failure. Its message comes from the wrapped error, and only that
 * error decides equality, hash and printed form.
 */
package app.performance

import app.provision.ErrorBase
import app.util2.LogFlows
import com.renratro.titan.serialization.EncoderError

class EncodingError(private val error: EncoderError) : ErrorBase(3) {
    /**
     * Built once at construction, so the text reflects the error's message at that moment.
     */
    override val message: String = "Cannot encode: ${LogFlows.exceptionMessage(error)}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EncodingError) return false

        // The cached message is never compared; only the wrapped errors are.
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "CannotEncode(error=$error)"
    }
}
