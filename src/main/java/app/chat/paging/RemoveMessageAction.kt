/*
 * Action carrying one message to remove. Equality and hash rest only on that message, so actions
 * for equal messages match in sets and maps.
 */
package app.chat.paging

import app.chat.model.Assignment
import support.ScopeSets

class RemoveMessageAction(val message: Assignment) : ScopeSets() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RemoveMessageAction) {
            return false
        }
        val action = other
        return if (message != action.message) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun toString(): String {
        return "Remove(message=" + message + ")"
    }
}
