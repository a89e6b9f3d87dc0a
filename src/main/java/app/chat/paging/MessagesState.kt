/*
 * Immutable snapshot of held messages; the one-argument constructor derives isEmpty from the list.
 */
package app.chat.paging

import app.chat.model.Assignment

class MessagesState(val messages: List<Assignment>, val isEmpty: Boolean) {
    constructor(messages: List<Assignment>) : this(messages, messages.isEmpty())
}
