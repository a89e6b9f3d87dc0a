package callbacks

import app.retry.Failure
import app.retry.Success
import network.CallTask
import network.toSnapshot
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Kind 11: hands the outcome of a CallTask's call to its callback, the response as an
 * HttpResponse snapshot, a failed call as Failure.
 */
class CallTaskCallback(private val task: CallTask, private val kind: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        task.callback(Failure(e))
    }

    override fun onResponse(call: Call, response: Response) {
        task.callback(Success(response.use { it.toSnapshot() }))
    }
}
