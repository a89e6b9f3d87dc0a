package reporting

import android.util.Log
import app.channel.ActionContext
import app.channel.Navigator

/** Logs an error of a page request and fails the request with it. */
object ErrorReporter {
    @JvmStatic
    fun reportError(context: ActionContext, error: Exception) {
        Log.e("ErrorReporter", "${context.uri}: ${error.message}", error)
        Navigator.failWithException(context, error)
    }
}
