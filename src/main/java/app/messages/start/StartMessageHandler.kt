package app.messages.start

import app.channel.StartMessage
import bridge.ResponseContext
import bridge.StartCommand
import bridge.Tracker

/**
 * Turns a validated start into the command that routes it; [context] is read when the first start
 * arrives, since it holds the dispatch that is built with the intake.
 */
class StartMessageHandler(private val context: Lazy<ResponseContext>, private val tracker: Tracker) : (StartMessage) -> StartCommand {
    override fun invoke(message: StartMessage) = StartCommand(context.value, tracker, message)
}
