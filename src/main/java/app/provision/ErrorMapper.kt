/*
 * Converts failure values into provision error types, choosing the conversion by the integer kind
 * given at construction, and exposes one shared instance per kind.
 */
package app.provision

import com.renratro.titan.serialization.DecoderError

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class ErrorMapper(private val f: Int) : Function1<Any?, Any> {

    /**
     * Kinds 0 and 1 both cast to DecoderError and wrap it in ResponseDecodingError; every other
     * kind casts to Exception and wraps it in FrontendError, so an input of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(x1: Any?): Any {
        when (f) {
            0 -> {
                val error = x1 as DecoderError
                return ResponseDecodingError(error)
            }
            1 -> {
                val error = x1 as DecoderError
                return ResponseDecodingError(error)
            }
            else -> {
                val error = x1 as Exception
                return FrontendError(error)
            }
        }
    }

    /**
     * ResponseHandler uses the first two instances and ProvisionClient uses exceptionMapper.
     */
    companion object {
        val responseDecoderErrorMapper = ErrorMapper(0)
        val decoderErrorMapper = ErrorMapper(1)
        val exceptionMapper = ErrorMapper(2)
    }
}
