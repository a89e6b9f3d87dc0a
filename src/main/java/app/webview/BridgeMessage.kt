package app.webview

/**
 * A data wrapper for messages sent from the WebView to the Android layer.
 */
class BridgeMessage(
  activity: BridgeHost,
  val type: String,
  val identifier: String,
  val urlString: String,
  val parameters: String
) {
  /**
   * Read once at construction; later origin changes are not reflected.
   */
  val messageOrigin: String = activity.messageOrigin
}
