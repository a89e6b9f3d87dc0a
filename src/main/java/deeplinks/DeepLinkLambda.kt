package deeplinks

import app.json.decode.DeepLinksResponseFactory
import app.performance.DeepLinkHandler
import app.performance.EncodedResponseCallback
import bridge.MessageSink

/**
 * Kind 2: takes each deep link (a URL string) from the handler's queue, encodes it as a
 * DeepLinksResponse and hands the JSON, or the encoding error, to EncodedResponseCallback.
 */
class DeepLinkLambda(private val handler: DeepLinkHandler, private val kind: Int) : MessageSink {
    override fun send(o: Any) {
        handler.serviceCall.invoke(DeepLinksResponseFactory(o as String))
            .onSuccess { EncodedResponseCallback(handler, 0).invoke(it) }
            .onFailure { EncodedResponseCallback(handler, 1).invoke(it) }
    }
}
