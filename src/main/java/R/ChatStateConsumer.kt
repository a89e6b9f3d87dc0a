package R

import android.util.Log
import composite.DisposableGroup
import errors.Fatal
import functions.Receiver
import observable.MappingObserver
import observable.PassThroughObserver
import observers.ConsumerObserver
import plugins.ErrorHooks
import relay.RelayObserver
import serial.SerializingObserver

/**
 * Kind 0 reacts to chat states, any other kind forwards the enabled flag.
 */
class ChatStateConsumer(
    val viewModel: ChatViewModel,
    val fetchMessages: Int
) : Receiver {
    /**
     * Kind 0 expects a ChatState; any other kind expects a Boolean.
     */
    override fun accept(value: Any?) {
        when (fetchMessages) {
            0 -> {
                // Every branch publishes the ready, error and loading flags together, so no flag
                // from an earlier state survives. Only the non-chatting states also force the
                // enabled flag off.
                when (val state = value as ChatState) {
                    is SomeValue -> {
                        Log.d("TITAN_CHAT", "ViewModel ChattingState")
                        viewModel.readyState.onNext(false)
                        viewModel.errorState.onNext(false)
                        viewModel.loadingState.onNext(true)

                        // Subscriptions for this conversation are collected here and handed to
                        // sessionStore, so disposing the store ends all of them.
                        val r = DisposableGroup(0)

                        // whether the input holds text decides the enabled state
                        val inputSubject = viewModel.inputSubject
                        val textObserver = ConsumerObserver(ChatStateConsumer(viewModel, 1), ChatCallbacks.printTextError)
                        // Failures during subscribe are rethrown at once if fatal. Others are
                        // reported through ErrorHooks and rethrown inside a NullPointerException
                        // carrying the original as its cause. A NullPointerException passes
                        // through unchanged.
                        try {
                            val mappingObserver = MappingObserver(textObserver, ChatCallbacks.isTextCombiner)
                            try {
                                inputSubject.d(PassThroughObserver(mappingObserver))
                            } catch (e: NullPointerException) {
                                throw e
                            } catch (e: Throwable) {
                                Fatal.throwIfFatal(e)
                                ErrorHooks.onError(e)
                                val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
                                npe.initCause(e)
                                throw npe
                            }
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            Fatal.throwIfFatal(e)
                            ErrorHooks.onError(e)
                            val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
                            npe.initCause(e)
                            throw npe
                        }
                        r.add(textObserver)

                        // every send event is combined with the latest input text
                        val sendSubject = viewModel.sendSubject
                        val conversation = state.conversation
                        val sendObserver = ConsumerObserver(ConversationAction(conversation, 2), ChatCallbacks.printSendError)
                        try {
                            val serialObserver = SerializingObserver(sendObserver)
                            val latestObserver = ConsumerObserver(serialObserver, ChatCallbacks.textCombiner)
                            // Input text arrives through a relay and send events arrive directly.
                            // Because textCombiner keeps the text, sendObserver receives the
                            // latest input on each send.
                            serialObserver.onSubscribe(latestObserver)
                            inputSubject.d(RelayObserver(latestObserver, 2))
                            sendSubject.d(latestObserver)
                        } catch (e: NullPointerException) {
                            throw e
                        } catch (e: Throwable) {
                            Fatal.throwIfFatal(e)
                            ErrorHooks.onError(e)
                            val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
                            npe.initCause(e)
                            throw npe
                        }
                        r.add(sendObserver)

                        // Retry and clear are bound to the same conversation; kinds 1 and 0 select
                        // the action.
                        val retryObserver = ConsumerObserver(ConversationAction(conversation, 1), ChatCallbacks.printRetryError)
                        viewModel.retrySubject.d(retryObserver)
                        r.add(retryObserver)

                        val clearObserver = ConsumerObserver(ConversationAction(conversation, 0), ChatCallbacks.printClearError)
                        viewModel.clearSubject.d(clearObserver)
                        r.add(clearObserver)

                        viewModel.sessionStore.add(r)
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
