package responders

import app.channel.ActionContext
import app.channel.Navigator
import app.provision.BusyError
import app.retry.Subscriber

/**
 * Answers the page with the error of a failed user subsystem step ([kind] tells the steps apart):
 * a busy user manager as the bridge's busy error, any other as an operation error.
 */
class FailureResponder(private val context: ActionContext, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        val busy = (error as? BusyError)?.error as? Subscriber
        if (busy != null) Navigator.failWithError(context, busy) else Navigator.failWithException(context, error as Exception)
    }
}
