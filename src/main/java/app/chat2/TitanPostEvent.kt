/*
 * Task result carrying a deferred action to post as a notification.
 */
package app.chat2

import app.json.decode.DeferredAction
import tasks.TaskUtils

data class TitanPostEvent(
    val details: DeferredAction
) : TaskUtils() {
    override fun toString(): String = "TitanPost(details=$details)"
}
