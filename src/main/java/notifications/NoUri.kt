package notifications

import flows.LogFlows

/**
 * A push without an image address.
 */
object NoUri : LogFlows() {
    override fun toString(): String = "NoURL"
}
