package app.messages.cancel

import app.channel.CancelMessage
import bridge.CancelCommand
import bridge.Tracker

/**
 * Turns a validated cancel into the command that ends the tracked operation.
 */
class CancelMessageHandler(private val tracker: Tracker) : (CancelMessage) -> CancelCommand {
    override fun invoke(message: CancelMessage) = CancelCommand(tracker, message)
}
