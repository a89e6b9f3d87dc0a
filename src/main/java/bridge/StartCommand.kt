/*
 * Starts an operation named by a start message. If the name is already tracked, it fails with
 * AlreadyStartedError. Otherwise it hands a BridgeHttpRequest to the subsystem, records the
 * returned handle under the name and starts it.
 */
package bridge

import app.channel.AlreadyStartedError
import app.channel.StartMessage
import app.retry.CommandResult
import app.retry.Failure
import app.retry.Success
import app.text.describeRoute

class StartCommand(
    @JvmField val context: ResponseContext,
    @JvmField val tracker: Tracker,
    @JvmField val message: StartMessage
) : Command, UriGenerator {

    override val source: BridgeMessage get() = message

    override val description: String get() = describeRoute()

    override val name: String get() = "start"

    override fun run(): CommandResult {
        val operations = tracker.operations
        val id = message.name
        if (operations.containsKey(id)) {
            val m1 = AlreadyStartedError(id)
            return Failure(m1)
        }
        val request = BridgeHttpRequest(message, context)
        val disposable = context.subsystem.handle(request)
        // If the name was added during handle, that entry is kept; the new handle is still
        // started.
        if (!tracker.operations.containsKey(id)) {
            tracker.operations[id] = disposable
        }
        disposable.start()
        return Success(this)
    }
}
