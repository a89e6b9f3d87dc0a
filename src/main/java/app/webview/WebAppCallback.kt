package app.webview

import android.util.Log
import app.diag.dispatch.ScheduledEventTask

/**
 * Receives the outcome of unpacking the web app: kind 0 gets the URL to load,
 * other kinds get the exception, log it and load the source URL instead.
 */
class WebAppCallback(
  val host: BaseWebActivity,
  val kind: Int
) : Function1<Any?, Unit> {

  override fun invoke(input: Any?) {
    when (kind) {
      0 -> {
        val webAppUrl = input as String

        // Loading is posted with runOnUiThread because this callback need not run on the UI
        // thread.
        host.runOnUiThread(ScheduledEventTask(5, host, webAppUrl))
      }

      else -> {
        val e = input as Exception
        Log.e(host.logTag, "Cannot unpack webapp: $e")

        // TaskRunner kind 0 loads wwwSourceURL as the fallback.
        host.runOnUiThread(TaskRunner(host, 0))
      }
    }
  }
}
