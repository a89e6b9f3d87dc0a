/*
 * Turns one untyped callback argument into a MessageSink success or failure call; the fixed mode
 * picks the cast.
 */
package app.chat

import app.callback.MessageSink
import app.retry.RetryEvent

/**
 * Forwards callback arguments to a [MessageSink]; [mode] selects how the argument is handled.
 */
class ListenerAdapter(
    private val delegate: MessageSink,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Modes 0, 1 and 6 need a List, 2 and 4 pass the value through, and 3 and 5 need an
        // Exception.
        when (mode) {
            0 -> delegate.onSuccess(value as List<*>)
            1 -> delegate.onSuccess(value as List<*>)
            2 -> delegate.onSuccess(value)
            3 -> delegate.onFailure(value as Exception)
            4 -> delegate.onSuccess(value)
            5 -> delegate.onFailure(value as Exception)
            6 -> delegate.onSuccess(value as List<*>)
            else -> {
                // Any other mode checks that the value is a RetryEvent and then reports an empty
                // list as a success.
                value as RetryEvent
                delegate.onSuccess(emptyList<Any>())
            }
        }
    }
}
