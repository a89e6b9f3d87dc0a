/*
 * Cancels a tracked operation by name and drops it from the tracker. run returns Success even when
 * no operation has that name, so repeating a cancel also succeeds.
 */
package bridge

import app.channel.CancelMessage
import app.channel.Outcome
import app.retry.CommandResult
import app.retry.Success
import app.text.describeRoute

class CancelCommand(
    @JvmField val tracker: Tracker,
    @JvmField val message: CancelMessage
) : Command, UriGenerator {
    override val source: BridgeMessage get() = message

    override val description: String get() = describeRoute()

    override val name: String get() = "cancel"

    override fun run(): CommandResult {
        val onCancel: (Outcome) -> Unit = { it.cancel() }
        val operations = tracker.operations
        val id = message.name
        val handle = operations[id]
        if (handle != null) {
            onCancel(handle)
            operations.remove(id)
        }
        return Success(this)
    }
}
