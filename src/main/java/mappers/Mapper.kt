package mappers

import app.performance.EncodingError2
import com.renratro.titan.serialization.EncoderError

/** Kind 17: an encoder error as the error the request fails with; kind 15 as the telemetry EncoderError. */
class Mapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = if (kind == 15) telemetry.EncoderError(p1 as EncoderError) else EncodingError2(p1 as EncoderError)
}
