/*
 * Maps one input to a result chosen by an integer kind. Depending on the kind, it wraps exceptions
 * or decoder errors as provision errors, rethrows, returns Unit, records a breadcrumb, or joins a
 * key-value pair. Unknown kinds throw IllegalArgumentException.
 */
package app.provision

import com.renratro.diag.engine.result.DiagResult
import com.renratro.titan.serialization.DecoderError
import logging.Breadcrumbs

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class ResultMapper(private val f: Int) : Function1<Any?, Any> {

    override fun invoke(x1: Any?): Any {
        val x2 = Unit
        when (f) {
            1 -> {
                val e = x1 as Exception
                return FrontendError(e)
            }
            2 -> {
                val e = x1 as DecoderError
                return ResponseDecodingError(e)
            }
            // Kinds 3 and 6 ignore the input and return Unit.
            3 -> return x2
            4 -> {
                val e = x1 as Exception
                throw e
            }
            // Records the login-end breadcrumb as a side effect and returns the string unchanged.
            5 -> {
                val v = x1 as String
                Breadcrumbs.record("User Login Request End")
                return v
            }
            6 -> return x2
            // Ignores the input entirely.
            18 -> return DiagResult(0)
            27 -> {
                val pair = x1 as Pair<*, *>
                val first = pair.first as String
                val second = pair.second as String
                // An empty value drops the separator, so ("a", "b") gives "a=b" and ("a", "")
                // gives "a".
                return if (second.length != 0) "$first=$second" else first
            }
            // The other kinds, over types that exist nowhere, are in ResultMapperLeftover.kt.
            else -> throw IllegalArgumentException("ResultMapper kind $f")
        }
    }
}
