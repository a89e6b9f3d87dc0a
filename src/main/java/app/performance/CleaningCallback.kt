/*
 * Turns one value into a fixed action on a request, chosen by kind. Most kinds cast the value and
 * then send it as an operation error, respond with a string, or complete the request. Kind 10
 * splits a Result2, sending success to kind 11 (complete) and failure to kind 12 (send the error).
 * Kind 8 and the fallback kind return new error objects and kind 13 returns a Boolean, so the Any
 * return type is needed. Pairing a kind with the wrong value type throws ClassCastException at the
 * cast.
 */
package app.performance

import app.channel.ActionContext as Request
import app.channel.Navigator
import app.operations.BusyError as OperationsBusyError
import app.channel.complete
import app.channel.respond
import app.channel.sendOperationError
import app.playback.PlaybackException as PlaybackError
import app.retry.Result2
import app.schemes.SchemeDecodingError
import com.renratro.titan.serialization.DecoderError
import com.renratro.titan.serialization.EncoderError
import com.renratro.titan.subsystems.networking.models.jsonCompatible
import network.NetworkResponse
import reporting.ErrorReporter

/**
 * Callback shared by several request flows; [kind] selects what is done with the value.
 */
class CleaningCallback(val request: Request, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            request.sendOperationError(p1 as PlaybackError)
            Unit
        }
        1 -> {
            request.sendOperationError(p1 as Exception)
            Unit
        }
        2 -> {
            request.respond(p1 as String)
            Unit
        }
        3 -> {
            request.sendOperationError(p1 as EncoderError)
            Unit
        }
        4 -> {
            request.respond(p1 as String)
            Unit
        }
        5 -> {
            request.sendOperationError(EncodingError2(p1 as EncoderError))
            Unit
        }
        6 -> {
            // The cast only checks that the value is a Boolean. Whether it is true or false, the
            // request completes.
            p1 as Boolean
            request.complete()
            Unit
        }
        7 -> {
            val result = p1
            // Only a NetworkResponse is answered with its body; any other result fails the
            // request.
            if (result is NetworkResponse) {
                // The body is cast to String, so a NetworkResponse whose body is not a String
                // throws here before any response is sent.
                request.respond(result.body as String)
                request.complete()
            } else {
                request.sendOperationError(result as Exception)
            }
            Unit
        }
        // Builds and returns the error without sending it, tagged with the scheme of the request
        // URI. Kind 9 is the kind that sends a SchemeDecodingError.
        8 -> SchemeDecodingError(request.uri.scheme, p1 as DecoderError)
        9 -> {
            request.sendOperationError(p1 as SchemeDecodingError)
            Unit
        }
        10 -> {
            (p1 as Result2).onSuccess(CleaningCallback(request, 11)).onFailure(CleaningCallback(request, 12))
            Unit
        }
        11 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        12 -> {
            request.sendOperationError(p1 as Exception)
            Unit
        }
        // Reference equality: true only for this exact request object, not for an equal copy.
        13 -> (p1 as Request) === request
        14 -> {
            request.sendOperationError(p1 as Exception)
            Unit
        }
        15 -> {
            request.sendOperationError(p1 as Exception)
            Unit
        }
        16 -> {
            request.sendOperationError(p1 as EncoderError)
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
            request.sendOperationError(p1 as Exception)
            Unit
        }
        20 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        21 -> {
            request.sendOperationError(p1 as Exception)
            Unit
        }
        22 -> {
            // Kinds 22, 24, 26 and 28 report through ErrorReporter (it logs, then fails the
            // request).
            ErrorReporter.reportError(request, p1 as Exception)
            Unit
        }
        23 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        24 -> {
            val error = p1 as Exception
            // A settle already running answers the lock's error (a BUSY error).
            if (error is OperationsBusyError) Navigator.failWithError(request, error.error) else ErrorReporter.reportError(request, error)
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
            ErrorReporter.reportError(request, p1 as Exception)
            Unit
        }
        27 -> {
            p1 as Unit
            request.complete()
            Unit
        }
        28 -> {
            ErrorReporter.reportError(request, p1 as Exception)
            Unit
        }
        else -> {
            p1 as DecoderError
            // Every unlisted kind, including negatives and anything above 28, lands here. It casts
            // the value to DecoderError and returns a new InvalidParametersError from the request
            // parameters without sending it.
            InvalidParametersError(request.parameters)
        }
    }
}
