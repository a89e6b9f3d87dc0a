/*
 * Wraps a retry failure as a user manager error with a fixed message.
 */
package app.provision

import app.retry.RetryError

data class BusyError(val error: RetryError) : UserManagerError(0) {
    override val message: String = "User manager busy"

    override fun toString(): String = "Busy(error=$error)"
}
