/*
 * Shows paged chat assignments in the list. Each item's type picks both the view type and the
 * layout. Binding runs through a single method that either binds fully or, when the diff callback
 * supplied a send-state payload, animates the change in place.
 */
package R

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.chat.model.Assignment
import app.chat.model.AssignmentFailure
import app.chat.model.FailedMessage
import app.chat.model.IncomingMessage
import app.chat.model.PendingMessage
import app.chat.model.SentMessage
import app.descriptors.AuthClient

class ChatMessageAdapter(
    val logView: ActivityViewHolder,
    val chatView: AuthClient
) : PagingDataAdapter<Assignment, ChatViewHolder>(diffCallback) {
    companion object {
        @JvmField
        val diffCallback = MessageDiffCallback()

        /**
         * These values serve as view types and are also passed straight to the inflater as layout
         * resources, so they must stay in step with onCreateViewHolder.
         */
        private const val TEXT_MESSAGE_LAYOUT = 2131492918
        private const val STATUS_MESSAGE_LAYOUT = 2131492923
        private const val STATUS_FAILURE_LAYOUT = 2131492926
    }

    /**
     * Sent, pending and failed messages share one layout and differ only in how their holder binds
     * them.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is IncomingMessage -> TEXT_MESSAGE_LAYOUT
            is SentMessage -> STATUS_MESSAGE_LAYOUT
            is PendingMessage -> STATUS_MESSAGE_LAYOUT
            is FailedMessage -> STATUS_MESSAGE_LAYOUT
            is AssignmentFailure -> STATUS_FAILURE_LAYOUT
            // placeholder while the page is not loaded yet
            null -> STATUS_MESSAGE_LAYOUT
        }
    }

    /**
     * Both onBindViewHolder overloads funnel into this method, so binding stays the same for full
     * and partial updates.
     */
    fun bindWithPayloads(holder: ChatViewHolder, position: Int, payloads: MutableList<Any>) {
        // A null item is a placeholder for a page that has not loaded; the holder is left unbound
        // until the real item arrives.
        val assignment = getItem(position) ?: return

        // Empty payloads mean a full rebind. Otherwise only the first payload is used, which
        // MessageDiffCallback supplies as a send-state transition.
        if (payloads.isEmpty()) {
            holder.bind(assignment)
        } else {
            holder.animateTransition(assignment, payloads[0])
        }
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        // The two-argument bind always passes an empty list, so it always takes the full bind
        // path.
        bindWithPayloads(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int, payloads: MutableList<Any>) {
        bindWithPayloads(holder, position, payloads)
    }

    /**
     * Status messages report to logView, incoming ones to chatView. A view type outside the three
     * constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is used directly as the layout to inflate, without attaching it to the
        // parent.
        val itemView = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            STATUS_MESSAGE_LAYOUT -> {
                val logHolder = logView
                StatusMessageViewHolder(itemView, logHolder)
            }
            STATUS_FAILURE_LAYOUT -> {
                HistoryViewHolder(itemView)
            }
            TEXT_MESSAGE_LAYOUT -> {
                val chatHolder = chatView
                PlainTextMessageViewHolder(itemView, chatHolder)
            }
            else -> {
                throw RuntimeException("Unknown view type $viewType")
            }
        }
    }

}
