package uidiagnostics

import app.channel.ActionContext
import app.channel.Navigator

/**
 * Kind 0 answers the request with the encoded outcome and completes it; any other kind fails it
 * with the error.
 */
class OutcomeCallback(val request: ActionContext, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                request.setMethod(p1 as String)
                request.connect()
            }
            else -> Navigator.failWithException(request, p1 as Exception)
        }
    }
}
