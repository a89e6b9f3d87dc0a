package app.webview

/**
 * The screen that hosts the page: the origin its messages carry and the bridge intake
 * (NativeMessageHandler kind 0) that checks them.
 */
interface BridgeHost {
    val messageOrigin: String
    val bridge: (Any?) -> Any?
}
