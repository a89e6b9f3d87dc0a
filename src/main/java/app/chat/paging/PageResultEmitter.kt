/*
 * After a successful load, pushes the holder's current isEmpty flag into its emptySubject.
 */
package app.chat.paging

import app.http.client.HttpResponseMessage
import io.reactivex.rxjava3.subjects.Subject
import app.chat.model.Assignment
import androidx.paging.PagingSource
import io.reactivex.rxjava3.functions.Consumer

internal class PageResultEmitter(val state: HttpResponseMessage) : Consumer<PagingSource.LoadResult<String, Assignment>> {

    override fun accept(t: PagingSource.LoadResult<String, Assignment>) {
        val result = t
        // Only Page results push the flag; other LoadResult kinds emit nothing.
        if (result is PagingSource.LoadResult.Page<*, *>) {
            val holder = state
            val mapper = holder.emptySubject as Subject<Boolean>
            // The load's own doOnSuccess steps have already run, so the flag reflects the list
            // just stored.
            mapper.onNext((holder.messagesState as MessagesState).isEmpty)
        }
    }

}
