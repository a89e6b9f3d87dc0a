/*
 * Action pairing a message id with a replacement message. Both must match for equality.
 */
package app.chat.paging

import app.chat.model.Assignment
import support.ScopeSets

class UpdateMessageAction(val id: String, val message: Assignment) : ScopeSets() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UpdateMessageAction) {
            return false
        }
        val id = other.id
        return if (this.id != id) {
            false
        } else if (message != other.message) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        // Hash is 31 * id hash + message hash, which agrees with equals.
        val i = id.hashCode() * 31
        return message.hashCode() + i
    }

    override fun toString(): String {
        return "Update(id=" + id + ", message=" + message + ")"
    }
}
