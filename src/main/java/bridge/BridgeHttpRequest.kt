/*
 * Adapts a start message to ActionContext. The URI and parameters come from the message payload.
 * connect, setMethod and send each wrap their outcome in an action and pass it to the dispatch
 * handler rather than replying directly.
 */
package bridge

import app.channel.ActionContext
import app.channel.BridgeError
import app.channel.Message2
import app.channel.StartMessage

class BridgeHttpRequest(
    @JvmField val message: StartMessage,
    @JvmField val context: ResponseContext
) : ActionContext {
    override fun getUri() = message.payload.uri
    override fun getParameters() = message.payload.parameters

    override fun connect() {
        val response = context.response
        response.dispatch.invoke(CompleteAction(response.sender, response.tracker, message))
    }

    override fun setMethod(payload: String) {
        val response = context.response
        response.dispatch.invoke(ResponseAction(response.tracker, message, payload, response.sender))
    }

    override fun send(error: Message2?) {
        val response = context.response
        // A non-null error must be a BridgeError, or this cast throws.
        response.dispatch.invoke(ErrorAction(response.sender, response.tracker, message, error as BridgeError?))
    }
}
