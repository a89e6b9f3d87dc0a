/*
 * Maps request callbacks to actions on the bound request: sending an operation error, responding
 * with a string, finishing, or chaining a Result2 to further listeners. kind is fixed at
 * construction and picks the branch, and each branch casts value to the type it expects, so a
 * mismatched value throws ClassCastException.
 */
package app.performance

import app.channel.ActionContext as Request
import app.channel.finish
import app.channel.respond
import app.channel.sendOperationError
import app.links.UnsupportedLinkError
import network.DecodingErrorException as DecodeFailure
import app.retry.Result2
import app.schemes.SchemeDecodingError
import com.renratro.titan.serialization.DecoderError
import com.renratro.titan.serialization.EncoderError
import com.renratro.titan.subsystems.log.LogSubsystemError

// One class serves many request callbacks; kind selects the behaviour.
class CleaningListener(val request: Request, val kind: Int) : (Any?) -> Any? {

    /**
     * Most branches return Unit; kinds 5 and 25 return a Boolean and kinds 18 and 28 return an
     * error object, so callers using those kinds read the result.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                request.sendOperationError(value as InvalidParametersError)
                return Unit
            }
            1 -> {
                request.sendOperationError(value as DecoderError)
                return Unit
            }
            // Kind 2 routes a success to kind 23, which responds and finishes, and a failure to
            // CleaningCallback kind 24.
            2 -> {
                (value as Result2)
                    .onSuccess(CleaningListener(request, 23))
                    .onFailure(CleaningCallback(request, 24))
                return Unit
            }
            3 -> {
                (value as Result2)
                    .onSuccess(CleaningCallback(request, 27))
                    .onFailure(CleaningCallback(request, 28))
                return Unit
            }
            4 -> {
                request.respond(value as String)
                request.finish()
                return Unit
            }
            // True only when the given request is this same instance, compared by reference rather
            // than equals.
            5 -> return (value as Request) === request
            6 -> {
                request.sendOperationError(DecodeFailure(value as DecoderError))
                return Unit
            }
            7 -> {
                request.respond(value as String)
                request.finish()
                return Unit
            }
            8 -> {
                request.sendOperationError(value as DecoderError)
                return Unit
            }
            // Unlike kinds 4, 7, 17, 23 and 26, kind 9 responds without finishing the request.
            9 -> {
                request.respond(value as String)
                return Unit
            }
            10 -> {
                request.sendOperationError(value as PermissionOperationError)
                return Unit
            }
            // Kind 11 finishes the request on success through kind 12 and sends any failure as an
            // operation error.
            11 -> {
                (value as Result2)
                    .onSuccess(CleaningListener(request, 12))
                    .onFailure { request.sendOperationError(it as Exception) }
                return Unit
            }
            12 -> {
                value as Unit
                request.finish()
                return Unit
            }
            13 -> {
                request.sendOperationError(value as Exception)
                return Unit
            }
            // The Result2 is only cast, not inspected, so kinds 14 and 20 finish the request on
            // success and failure alike.
            14 -> {
                value as Result2
                request.finish()
                return Unit
            }
            15 -> {
                request.sendOperationError(value as Exception)
                return Unit
            }
            // Kind 16 behaves like kind 11 but chains to kind 19; both paths end by finishing.
            16 -> {
                (value as Result2)
                    .onSuccess(CleaningListener(request, 19))
                    .onFailure { request.sendOperationError(it as Exception) }
                return Unit
            }
            17 -> {
                request.respond(value as String)
                request.finish()
                return Unit
            }
            // The exception is discarded and replaced by an UnsupportedLinkError for the request
            // URI, which is returned rather than sent.
            18 -> {
                value as Exception
                return UnsupportedLinkError(request.uri)
            }
            19 -> {
                value as Unit
                request.finish()
                return Unit
            }
            20 -> {
                value as Result2
                request.finish()
                return Unit
            }
            21 -> {
                request.sendOperationError(value as LogSubsystemError)
                return Unit
            }
            22 -> {
                value as Unit
                request.finish()
                return Unit
            }
            23 -> {
                request.respond(value as String)
                request.finish()
                return Unit
            }
            24 -> {
                request.sendOperationError(value as EncoderError)
                return Unit
            }
            25 -> return (value as Request) === request
            26 -> {
                request.respond(value as String)
                request.finish()
                return Unit
            }
            27 -> {
                request.sendOperationError(value as Exception)
                return Unit
            }
            // Returns the decoder error wrapped with the URI scheme instead of sending it.
            28 -> {
                val error = value as DecoderError
                return SchemeDecodingError(request.uri.scheme, error)
            }
            else -> {
                // Any kind above 28, or a negative kind, lands here and expects a
                // SchemeDecodingError.
                request.sendOperationError(value as SchemeDecodingError)
                return Unit
            }
        }
    }
}
