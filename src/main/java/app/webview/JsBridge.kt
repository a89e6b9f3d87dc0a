package app.webview

import android.webkit.JavascriptInterface

/**
 * A bridge from the web to the OS, to interpret requests from the web.
 */
class JsBridge(val activity: BridgeHost) {

  /**
   * The WebView calls this on its own background thread, not the main thread.
   */
  @JavascriptInterface
  fun postMessage(
    type: String,
    identifier: String,
    urlString: String,
    parameters: String
  ) {
    val message = BridgeMessage(activity, type, identifier, urlString, parameters)
    activity.bridge.invoke(message)
  }
}
