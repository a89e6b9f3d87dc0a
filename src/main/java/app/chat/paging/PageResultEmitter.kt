package app.chat.paging

import app.http.client.HttpResponseMessage
import app.rx.subjects.Subject
import androidx.paging.PagingSource
import io.reactivex.rxjava3.functions.Consumer

internal class PageResultEmitter(val state: HttpResponseMessage) : Consumer<PagingSource.LoadResult<String, Any>> {

    override fun accept(t: PagingSource.LoadResult<String, Any>) {
        val result = t
        // Only pages publish; the emptiness flag comes from the held state, not from the page's
        // items.
        if (result is PagingSource.LoadResult.Page<*, *>) {
            val holder = state
            val mapper = holder.emptySubject as Subject<Boolean>
            mapper.onNext((holder.messagesState as MessagesState).isEmpty)
        }
    }

}
