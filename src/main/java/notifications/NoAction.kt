package notifications

import tasks.TaskUtils

/**
 * The push policy's answer for a message that is dropped.
 */
object NoAction : TaskUtils() {
    override fun toString(): String = "NoAction"
}
