package bridge

import app.retry.CommandResult

/**
 * One step of the bridge, run on the main thread: a start, a cancel or a reply.
 */
interface Command {
    val description: String

    fun run(): CommandResult
}
