/*
 * Action naming a message id and a transform for that message. Equality and hash cover both
 * fields.
 */
package app.chat.paging

import app.chat.model.Assignment
import support.ScopeSets
import kotlin.jvm.functions.Function1

class RewrapMessagesAction(val id: String, val transform: Function1<Assignment, Assignment>) : ScopeSets() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Transforms compare by the function objects' equals, so separately created lambdas make
        // the actions unequal even with the same id.
        if (other !is RewrapMessagesAction) {
            return false
        }
        val id = other.id
        return if (this.id != id) {
            false
        } else if (transform != other.transform) {
            false
        } else {
            true
        }
    }

    override fun hashCode(): Int {
        // Hash is 31 * id hash + transform hash, which agrees with equals.
        val i = id.hashCode() * 31
        return transform.hashCode() + i
    }

    override fun toString(): String {
        return "Rewrap(id=" + id + ", transform=" + transform + ")"
    }
}
