package mappers

import app.performance.EncodingError2
import com.renratro.titan.serialization.EncoderError

/** Kind 17: an encoder error as the error the request fails with. */
class Mapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = EncodingError2(p1 as EncoderError)
}
