/*
 * Base for commands that finish a tracked operation. run calls the subclass's complete only if the
 * message's name is in the tracker's operations; otherwise it fails with NotTrackedError.
 */
package bridge

import app.channel.NamedOption
import app.channel.NotTrackedError
import app.retry.CommandResult
import app.retry.Failure
import app.retry.Success

abstract class BridgeAction(
    private val tracker: Tracker,
    open val message: NamedOption,
    @JvmField val data: String,
    @JvmField val name: String
) : Command, BridgeMessage {

    override val description: String get() = "N -> W: $name ${message.name} $data"

    override fun run(): CommandResult {
        val id = message
        if (tracker.operations.containsKey(id.name)) {
            complete()
            return Success(this)
        }
        return Failure(NotTrackedError(name, message.name))
    }

    abstract fun complete()
}
