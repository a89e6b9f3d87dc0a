package R

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.renratro.titan.chat.ui.ChatActivity
import com.renratro.titan.chat.ui.KnowledgeBaseActivity
import app.chat.model.Assignment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import links.LinkHandler

/**
 * Opens clicked links in the knowledge base activity.
 */
class ChatLinkHandler(
    val activity: ChatActivity
) : Function<Any, Observable<Assignment>>, LinkHandler {

    /**
     * Returning true marks the link as handled. The url travels under the "url" extra.
     */
    override fun onLinkClicked(url: String): Boolean {
        activity.startActivity(Intent(activity, KnowledgeBaseActivity::class.java)
                .apply {
                    putExtra("url", url)
                }
        )
        return true
    }

    /**
     * Return the last visible message of the list, or an empty source when there is none.
     */
    override fun apply(value: Any): Observable<Assignment> {
        // This is NO_POSITION when no items are laid out.
        val lastMessage = activity.layoutManager.findLastVisibleItemPosition()
        val message = when (lastMessage) {
            RecyclerView.NO_POSITION -> null
            else -> activity.adapter.peek(lastMessage)
        }
        // A null message, including an unloaded placeholder, maps to the empty source.
        return if (message != null) {
            Observable.just(message)
        } else {
            Observable.empty()
        }
    }
}
