package network

import callbacks.CallTaskCallback
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.Call
import app.channel.Outcome
import app.retry.Failure

// Kind 0 carries a RuntimeException that is reported on start; any other kind carries an OkHttp call.
class CallTask(val kind: Int, val call: Any, val callback: (Any?) -> Unit) : Outcome {
    /**
     * Kind 0 has no live call, so cancelling it does nothing.
     */
    override fun cancel() = when (kind) {
        0 ->
            Unit
        else ->
            (call as Call).cancel()
    }

    /**
     * Kind 0 reports its stored exception through the callback at once instead of touching the
     * network.
     */
    override fun start() = when (kind) {
        0 ->
            callback(Failure(call as RuntimeException))
        else ->
            FirebasePerfOkHttpClient.enqueue(call as Call, CallTaskCallback(this, 11))
    }
}
