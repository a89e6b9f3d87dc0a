package mappers

import com.renratro.titan.serialization.DecoderError
import network.DecodingErrorException

/**
 * Kind 24: a token response that does not decode becomes a DecodingErrorException.
 */
class LogMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = DecodingErrorException(p1 as DecoderError)
}
