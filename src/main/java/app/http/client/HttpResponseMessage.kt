package app.http.client

import androidx.paging.PagingSource
import app.chat.model.Assignment
import app.net.probe.Logger2
import app.chat.paging.MessagesState
import app.chat.paging.RemoveMessageAction
import app.chat.paging.RewrapMessagesAction
import app.chat.paging.UpdateMessageAction
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import support.ScopeSets
import java.util.concurrent.Executor

/**
 * The chat's paging state: the held messages, the scheduler that changes them, and the current
 * paging source, which is invalidated after each change so a refresh replays the held list.
 */
class HttpResponseMessage(val history: Logger2, executor: Executor) {
    @Volatile var messagesState: Any = MessagesState(emptyList())
    val scheduler: Scheduler = Schedulers.from(executor)
    val emptySubject = PublishSubject.create<Boolean>()
    /** The held state after each change. */
    val source: BehaviorSubject<MessagesState> = BehaviorSubject.createDefault(messagesState as MessagesState)
    @Volatile var pagingSource: PagingSource<*, *>? = null

    /** Applies [action] to the held messages on the scheduler. */
    fun emit(action: ScopeSets) {
        scheduler.scheduleDirect {
            val messages = (messagesState as MessagesState).messages
            val changed: List<Assignment> = when (action) {
                is UpdateMessageAction -> if (messages.any { it.id() == action.id })
                    messages.map { if (it.id() == action.id) action.message else it } else messages + action.message
                is RemoveMessageAction -> messages.filter { it != action.message }
                is RewrapMessagesAction -> messages.map { if (it.id() == action.id) action.transform(it) else it }
                else -> messages
            }
            val state = MessagesState(changed, false)
            messagesState = state
            source.onNext(state)
            pagingSource?.invalidate()
        }
    }
}
