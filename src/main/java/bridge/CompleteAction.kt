/*
 * Sends a complete reply whose payload is an empty JSON object, then removes the operation from
 * the tracker. Later actions for that name then fail.
 */
package bridge

import app.channel.NamedOption

class CompleteAction(
    @JvmField val sender: BridgeSender,
    @JvmField val tracker: Tracker,
    override val message: NamedOption
) : BridgeAction(tracker, message, "{}", "complete") {

    override fun complete() {
        val response = BridgeResponse(name, message.name, data)
        sender.send(response)
        val operations = tracker.operations
        if (operations[message.name] != null) {
            operations.remove(message.name)
        }
    }
}
