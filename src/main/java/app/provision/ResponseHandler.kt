/*
 * Turns a network response into a Completable that holds either a decoded value or a provision
 * error. The kind passed at construction does not change behaviour, because every kind runs
 * process. Replies with a success status go through the injected response decoder; all other
 * replies go through the controller's error decoder.
 */
package app.provision

import com.renratro.titan.user.BackendErrorData
import core.JsonDecoder
import network.NetworkResponse
import support.CapturingFunction
import app.retry.Completable
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import tasks.TaskSource

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
class ResponseHandler(private val networkManager: ProvisionController, private val responseDecoder: JsonDecoder, private val f: Int) : Function1<Any?, Any> {

    override fun invoke(x1: Any?): Any {
        when (f) {
            0 -> return process(x1)
            1 -> return process(x1)
            else -> return process(x1)
        }
    }

    private fun process(x1: Any?): Completable {
        val response = x1 as NetworkResponse
        val responseBody = response.body as CharSequence?
        val result: Result2
        // An absent or zero-length body fails with EmptyResponseError before the status code is
        // checked, so even a 204 reply ends as a failure.
        if (responseBody == null || responseBody.length == 0) {
            result = Failure2(EmptyResponseError)
        } else {
            val responseCode = response.statusCode
            // Only 200 through 299 count as success; a 199 or a 300 takes the error-decoding
            // branch.
            if (responseCode in 200..299) {
                val resultString = responseDecoder.invoke(responseBody.toString())
                result = resultString.mapError(ErrorMapper.responseDecoderErrorMapper)
            } else {
                // The error decoder comes from the controller and is cast to JsonDecoder, so a
                // decoder of another type throws here.
                val errorDecoder = networkManager.errorDecoder as JsonDecoder
                val resultJCA = errorDecoder.invoke(responseBody.toString())
                val mappedResult = resultJCA.mapError(ErrorMapper.decoderErrorMapper)

                // A backend error payload that decodes still yields a failure, wrapped as
                // ResponseError; a payload that fails to decode passes its ResponseDecodingError
                // on instead.
                if (mappedResult is Success) {
                    val errorData = mappedResult.value as BackendErrorData
                    val responseError = ResponseError(errorData)
                    result = Failure2(responseError)
                } else if (mappedResult is Failure2) {
                    result = Failure2(mappedResult.error)
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
        }

        // The result is computed eagerly, before any task runs, and CapturingFunction kind 10
        // captures it as the task source of the returned Completable.
        return Completable(TaskSource(CapturingFunction(result, 10)))
    }
}
