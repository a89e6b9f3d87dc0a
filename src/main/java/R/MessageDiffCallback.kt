/*
 * Compares chat assignments for the paged list. Items match by id. Pending and failed items are
 * never equal in content, so they are always rebound. When an item moves between pending, sent and
 * failed, a SendState payload lets the adapter animate that move instead of doing a full bind.
 */
package R

import androidx.recyclerview.widget.DiffUtil
import app.chat.model.Assignment
import app.chat.model.FailedMessage
import app.chat.model.PendingMessage
import app.chat.model.SentMessage

class MessageDiffCallback : DiffUtil.ItemCallback<Assignment>() {
    override fun areItemsTheSame(oldItem: Assignment, newItem: Assignment): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Only the old item's type is checked, so a failed or pending old item always counts as
     * changed, whatever the new item is.
     */
    override fun areContentsTheSame(oldItem: Assignment, newItem: Assignment): Boolean {
        return when (oldItem) {
            is FailedMessage -> false
            is PendingMessage -> false
            else -> {
                val oldAuthor = oldItem.message().author
                val newAuthor = newItem.message().author

                val oldText = oldItem.message().text
                val newText = newItem.message().text

                // For other items, content is the same only when both the author and the text
                // match.
                oldAuthor == newAuthor && oldText == newText
            }
        }
    }

    override fun getChangePayload(oldItem: Assignment, newItem: Assignment): Any? {
        if (oldItem is PendingMessage && newItem is SentMessage) {
            return SendState.PendingToSent
        }

        if (oldItem is PendingMessage && newItem is FailedMessage) {
            return SendState.PendingToFailed
        }

        if (oldItem is FailedMessage && newItem is PendingMessage) {
            return SendState.FailedToPending
        }

        // Any other change gives the default payload, and the adapter then does a full bind.
        return super.getChangePayload(oldItem, newItem)
    }
}
