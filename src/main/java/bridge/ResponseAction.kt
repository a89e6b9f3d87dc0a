package bridge

import app.channel.NamedOption

class ResponseAction(
    @JvmField val tracker: Tracker,
    override val message: NamedOption,
    payload: String,
    @JvmField val sender: BridgeSender
) : BridgeAction(tracker, message, payload, "response") {

    /**
     * A response leaves the operation tracked: more responses, and its end, may follow.
     */
    override fun complete() {
        sender.send(BridgeResponse(name, message.name, data))
    }
}
