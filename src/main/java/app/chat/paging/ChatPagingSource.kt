/*
 * Supplies chat messages to Paging through RxJava Singles, keyed by message id, and keeps the
 * shared MessagesState in the HttpResponseMessage holder in step with each load. A refresh with
 * empty state fetches the latest messages, drops ones already held, stores the rest and emits them
 * as a page. A refresh with held messages re-emits them without loading. A prepend finds the keyed
 * message, loads older messages and puts them at the front of the held list. Append always gives
 * an empty page, and every successful result then pushes the emptiness flag.
 */
package app.chat.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import app.chat.model.Assignment
import app.chat.model.HistoryLoader
import app.http.client.HttpResponseMessage
import app.net.probe.Logger2
import io.reactivex.rxjava3.core.Single
import java.util.NoSuchElementException
import java.util.Objects

class ChatPagingSource(val state: HttpResponseMessage, private val loader: Logger2) : RxPagingSource<String, Assignment>() {

    /**
     * Returns the id of the item nearest the anchor, or null when there is no anchor or no item
     * near it.
     */
    override fun getRefreshKey(state: PagingState<String, Assignment>): String? {
        val anchorPosition = state.anchorPosition
        if (anchorPosition != null) {
            val message = state.closestItemToPosition(anchorPosition.toInt())
            if (message != null) {
                return message.id()
            }
        }
        return null
    }

    override fun loadSingle(params: PagingSource.LoadParams<String>): Single<PagingSource.LoadResult<String, Assignment>> {
        val isRefresh = params is PagingSource.LoadParams.Refresh
        val single: Single<PagingSource.LoadResult<String, Assignment>>
        if (isRefresh) {
            val messagesState = state.messagesState as MessagesState
            // Only an empty state goes to the network; otherwise the held list is reused as the
            // page.
            if (messagesState.isEmpty) {
                val loadSize = (params as PagingSource.LoadParams<String>).loadSize
                Log.d("TITAN_CHAT", "load latest " + loadSize + " messages")
                val loaded = loader.wrapObservable((loader.primary as HistoryLoader).loadInitialMessages(loadSize))
                val unwrapper = LoadedMessagesUnwrapper()
                val mapped = loaded.map(unwrapper)
                val scheduler = state.scheduler
                // Throws NullPointerException with this message, while the chain is still being
                // built, if the holder has no scheduler.
                Objects.requireNonNull(scheduler, "scheduler is null")
                // The filter and state consumer below run on the holder's scheduler, so reads and
                // writes of messagesState happen there.
                val scheduled = mapped.observeOn(scheduler)
                val filter = UnremovedMessagesFilter(state)
                val filtered = scheduled.map(filter)
                // State is replaced before the page is built, so PageResultEmitter later reads the
                // new isEmpty flag.
                val stateConsumer = MessagesStateConsumer(state)
                val consumed = filtered.doOnSuccess(stateConsumer)
                val pageMapper = MessageListToLoadedWrapper()
                single = consumed.map(pageMapper)
            } else  {
                single = Single.just(ChatPagingSource.toPage(messagesState.messages))
            }
        } else if (params is PagingSource.LoadParams.Prepend) {
            // Find the message that the prepend key refers to
            val iterator = (state.messagesState as MessagesState).messages.iterator()
            var message: Assignment
            // Linear search by id; throws NoSuchElementException if the keyed message is no longer
            // in the held list.
            do {
                if (!iterator.hasNext()) {
                    throw NoSuchElementException("Collection contains no element matching the predicate.")
                }
                message = iterator.next()
            } while (message.id() != (params as PagingSource.LoadParams.Prepend<String>).key)
            val loadSize = (params as PagingSource.LoadParams.Prepend<String>).loadSize
            Log.d("TITAN_CHAT", "load " + loadSize + " messages before " + message.id())
            val loaded = loader.wrapObservable(message.service().loadMessagesBefore(loadSize))
            val extractor = LoadedMessagesExtractor()
            val mapped = loaded.map(extractor)
            val scheduler = state.scheduler
            Objects.requireNonNull(scheduler, "scheduler is null")
            val scheduled = mapped.observeOn(scheduler)
            val appender = AppendMessagesConsumer(state)
            // The batch is added to the start of the held list in state.
            val consumed = scheduled.doOnSuccess(appender)
            // The page's prevKey is the batch's first id; an empty batch gives a null prevKey.
            val pageMapper = MessageListToLoaded()
            single = consumed.map(pageMapper)
        } else if (params is PagingSource.LoadParams.Append) {
            single = Single.just(PagingSource.LoadResult.Page<String, Assignment>(emptyList(), null, null))
        } else {
            throw NoWhenBranchMatchedException()
        }
        val resultEmitter = PageResultEmitter(state)
        // Runs after every successful result, including the immediate Single.just ones.
        return single.doOnSuccess(resultEmitter)
    }

    companion object {

        /**
         * For [a, b, c] this gives Page(data=[a, b, c], prevKey=a.id(), nextKey=null); an empty
         * list gives a null prevKey.
         */
        fun toPage(list: List<Assignment>): PagingSource.LoadResult.Page<String, Assignment> {
            val first = list.firstOrNull()
            return PagingSource.LoadResult.Page(list, first?.id(), null)
        }

    }

}
