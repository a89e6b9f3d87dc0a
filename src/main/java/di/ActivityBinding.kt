package di

import app.webview.BaseWebActivity
import bridge.BridgeResponse
import bridge.MessageSink

/** The page in [activity]'s WebView as the receiver of the native side's replies (kind 6). */
class ActivityBinding(val activity: BaseWebActivity, val kind: Int) : MessageSink {
    override fun send(o: Any) {
        activity.dispatchMessage(o as BridgeResponse)
    }
}
