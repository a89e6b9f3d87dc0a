/*
 * Applies chat states to the view model's state subjects. A kind 0 instance handles whole states.
 * For a chatting state it subscribes the input, send, retry and clear subjects to that state's
 * conversation. The kind 1 instances it creates here push the input-not-empty flag into
 * enabledState.
 */
package R

import android.util.Log
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Kind 0 reacts to chat states, any other kind forwards the enabled flag.
 */
class ChatStateConsumer(
    val viewModel: ChatViewModel,
    val fetchMessages: Int
) : Consumer<Any> {
    /**
     * Holds the subscriptions made for the latest chatting state; only kind 0 instances set it.
     */
    private var session: CompositeDisposable? = null

    override fun accept(value: Any) {
        when (fetchMessages) {
            0 -> {
                // Any previous chatting session is disposed first, so a new state never leaves an
                // older conversation's subscriptions running.
                session?.dispose()
                session = null
                when (val state = value as ChatState) {
                    is SomeValue -> {
                        Log.d("TITAN_CHAT", "ViewModel ChattingState")
                        // Unlike the other states, enabledState is not set here; it follows the
                        // input text through the subscription below.
                        viewModel.readyState.onNext(false)
                        viewModel.errorState.onNext(false)
                        viewModel.loadingState.onNext(true)

                        val r = CompositeDisposable()

                        // whether the input holds text decides the enabled state
                        val inputSubject = viewModel.inputSubject
                        // Each input text is mapped to whether it is non-empty, so "" disables and
                        // "hi" enables.
                        r.add(inputSubject.map(ChatCallbacks.isTextCombiner).subscribe(ChatStateConsumer(viewModel, 1), ChatCallbacks.printTextError))

                        // every send event is combined with the latest input text, so the send
                        // action receives the latest input on each send
                        val sendSubject = viewModel.sendSubject
                        val conversation = state.conversation
                        r.add(sendSubject.withLatestFrom(inputSubject, ChatCallbacks.textCombiner)
                            .subscribe(ConversationAction(conversation, 2), ChatCallbacks.printSendError))

                        r.add(viewModel.retrySubject.subscribe(ConversationAction(conversation, 1), ChatCallbacks.printRetryError))
                        r.add(viewModel.clearSubject.subscribe(ConversationAction(conversation, 0), ChatCallbacks.printClearError))

                        // The session is also put in the view model's store, so disposing that
                        // store ends it as well.
                        viewModel.sessionStore.add(r)
                        session = r
                    }
                    is NoneValue -> {
                        Log.d("TITAN_CHAT", "ViewModel LoadingState")
                        viewModel.readyState.onNext(true)
                        viewModel.errorState.onNext(false)
                        viewModel.loadingState.onNext(false)
                        viewModel.enabledState.onNext(false)
                    }
                    is EmptyHolderRE -> {
                        Log.d("TITAN_CHAT", "ViewModel ErrorState")
                        viewModel.readyState.onNext(false)
                        viewModel.errorState.onNext(true)
                        viewModel.loadingState.onNext(false)
                        viewModel.enabledState.onNext(false)
                    }
                }
            }
            else -> viewModel.enabledState.onNext(value as Boolean)
        }
    }
}
