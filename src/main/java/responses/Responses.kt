package responses

import app.channel.ActionContext
import app.channel.Navigator
import app.retry.Failure2
import app.retry.Result2

/** Sends an answer of the user subsystem to the page. */
object Responses {
    /** A success is the JSON answer, which ends the request; a failure is its error. */
    @JvmStatic
    fun send(result: Result2, context: ActionContext) {
        when (result) {
            is Failure2 -> Navigator.failWithException(context, result.error as Exception)
            else -> {
                context.setMethod(result.get() as String)
                context.connect()
            }
        }
    }
}
