/*
 * An Exception carrying a DecoderError; two instances are equal exactly when their errors are
 * equal.
 */
package network

import com.renratro.titan.serialization.DecoderError
import app.util2.LogFlows as Results

class DecodingErrorException(val error: DecoderError) : Exception() {

    /**
     * Computed once at construction from the error, so every read returns the same text.
     */
    override val message: String = Results.exceptionMessage(error)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DecodingErrorException) return false
        if (error != other.error) return false
        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }

    override fun toString(): String {
        return "DecodingError(error=$error)"
    }


}
