package app.performance

import app.channel.ActionContext
import app.channel.Navigator

/** Kind 9 answers the request with the encoded response, kind 7 also completes it; any other kind fails it with the error. */
class RequestResultCallback(val request: ActionContext, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            9 -> request.setMethod(p1 as String)
            7 -> { request.setMethod(p1 as String); request.connect() }
            else -> Navigator.failWithException(request, p1 as Exception)
        }
    }
}
