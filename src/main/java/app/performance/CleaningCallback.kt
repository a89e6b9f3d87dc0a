package app.performance

import adapters.LaunchError
import audio.PlaybackError
import com.renratro.titan.serialization.DecoderError
import com.renratro.titan.serialization.EncoderError
import com.renratro.titan.subsystems.networking.models.jsonCompatible
import app.channel.Outcome
import diagnostics.DiagnosticError
import diagnostics.WrappedDiagnosticError
import errors.ErrorReporter
import networking.NetworkResponse
import networking.NetworkResult
import requesterrors.RequestFailure
import requesterrors.SchemeDecodingError
import routing.ErrorReply
import routing.Reply
import routing.Request
import routing.Requests
import routing.ResponseReply
import services.ServiceFailure

/**
 * Callback shared by several request flows; [kind] selects what is done with the value.
 */
class CleaningCallback(val request: Request, val kind: Int) : (Any?) -> Any {
    /**
     * Most kinds end the request by responding, completing or failing it, and return Unit. Kinds 8
     * and 13 and the default instead return a value for the caller to use.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            Requests.fail(request, p1 as PlaybackError)
            Unit
        }
        1 -> {
            Requests.fail(request, p1 as ServiceFailure)
            Unit
        }
        2 -> {
            request.respond(p1 as String)
            Unit
        }
        3 -> {
            Requests.fail(request, p1 as EncoderError)
            Unit
        }
        4 -> {
            request.respond(p1 as String)
            Unit
        }
        5 -> {
            Requests.fail(request, ResponseEncodingError(p1 as EncoderError))
            Unit
        }
        6 -> {
            // The Boolean is ignored; only the cast checks its type.
            p1 as Boolean
            request.complete()
            Unit
        }
        7 -> {
            val result = p1 as NetworkResult
            // Only a NetworkResponse is replied with its body; every other NetworkResult is sent
            // as an ErrorReply.
            val reply: Reply = if (result is NetworkResponse) {
                ResponseReply(result.body)
            } else {
                ErrorReply(result)
            }
            request.reply(reply)
            Unit
        }
        // Turns a DecoderError into a SchemeDecodingError tagged with this request's scheme, and
        // returns it without failing the request.
        8 -> SchemeDecodingError(request.uri().scheme, p1 as DecoderError)
        9 -> {
            Requests.fail(request, p1 as SchemeDecodingError)
            Unit
        }
        10 -> {
            (p1 as Outcome<*, *>).onSuccess(CleaningCallback(request, 11)).onFailure(CleaningCallback(request, 12))
            Unit
        }
        11 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        12 -> {
            Requests.fail(request, p1 as RequestFailure)
            Unit
        }
        // Acts as a predicate that is true only for this exact request instance, compared by
        // identity, not equals.
        13 -> (p1 as Request) === request
        14 -> {
            when (val e = p1 as DiagnosticError) {
                is WrappedDiagnosticError -> Requests.failWithCause(request, e.inner)
                else -> Requests.fail(request, e)
            }
            Unit
        }
        15 -> {
            when (val e = p1 as DiagnosticError) {
                is WrappedDiagnosticError -> Requests.failWithCause(request, e.inner)
                else -> Requests.fail(request, e)
            }
            Unit
        }
        16 -> {
            Requests.fail(request, p1 as EncoderError)
            Unit
        }
        17 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        18 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        19 -> {
            Requests.fail(request, p1 as Exception)
            Unit
        }
        20 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        21 -> {
            Requests.fail(request, p1 as Exception)
            Unit
        }
        22 -> {
            // Kinds 22, 24, 26 and 28 report through ErrorReporter instead of calling
            // Requests.fail.
            ErrorReporter.report(request, p1 as Exception)
            Unit
        }
        23 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        24 -> {
            ErrorReporter.report(request, p1 as LaunchError)
            Unit
        }
        25 -> {
            (p1 as String).jsonCompatible().let { json ->
                request.respond(json)
                request.complete()
            }
            Unit
        }
        26 -> {
            ErrorReporter.report(request, p1 as Exception)
            Unit
        }
        27 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        28 -> {
            ErrorReporter.report(request, p1 as LaunchError)
            Unit
        }
        else -> {
            // Maps a DecoderError to an InvalidParametersError over the request's parameters,
            // returned rather than used to fail the request.
            p1 as DecoderError
            InvalidParametersError(request.parameters)
        }
    }
}
