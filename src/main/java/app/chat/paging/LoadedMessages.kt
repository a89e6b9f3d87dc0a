/*
 * Data class around one loaded batch; equality comes from the list.
 */
package app.chat.paging

import app.chat.model.Assignment

data class LoadedMessages(val messages: List<Assignment>) {
    override fun toString(): String {
        return "Loaded(messages=" + messages + ")"
    }
}
