/*
 * Task result carrying a message's deferred action to forward in the foreground.
 */
package app.chat2

import app.json.decode.DeferredAction
import tasks.TaskUtils

data class ForwardEvent(
    val details: DeferredAction
) : TaskUtils() {
    override fun toString(): String = "Forward(details=$details)"
}
