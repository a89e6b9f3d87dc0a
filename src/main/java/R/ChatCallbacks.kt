package R

import android.util.Log
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * Collection of small consumers and functions; [kind] selects the behaviour.
 */
class ChatCallbacks(val kind: Int) : BiFunction<Any, Any, Any>, Consumer<Any>, Function<Any, Any> {

    /**
     * Log an error or print its stack trace.
     */
    override fun accept(value: Any) {
        // Every kind except 2 and 3 prints the stack trace. A value that is not a Throwable throws
        // ClassCastException.
        val throwable = value as Throwable
        when (kind) {
            2 -> Log.d("TITAN_CHAT", throwable.localizedMessage ?: "Chat Error")
            3 -> Log.d("TITAN_CHAT", throwable.localizedMessage ?: "Chat Error")
            else -> throwable.printStackTrace()
        }
    }

    /**
     * Return true if text is not empty.
     */
    override fun apply(value: Any): Any {
        // The kind is ignored here. Only the empty string maps to false, so "  " still counts as
        // text.
        return (value as String).length > 0
    }

    /**
     * Kind 0 passes the visibility flag on, any other kind returns the text.
     */
    override fun apply(first: Any, second: Any): Any {
        // The first value is always dropped. For example, kind 7 turns (send event, "hi") into
        // "hi".
        return when (kind) {
            0 -> second as Boolean
            else -> second as String
        }
    }

    /**
     * Shared instances, one per kind, so callers reuse them instead of allocating new ones.
     */
    companion object {
        @JvmField
        val wasVisibleCombiner = ChatCallbacks(0)

        @JvmField
        val printError = ChatCallbacks(1)

        @JvmField
        val logErrorConsumer = ChatCallbacks(2)

        @JvmField
        val logErrorMessageConsumer = ChatCallbacks(3)

        @JvmField
        val printFailure = ChatCallbacks(4)

        @JvmField
        val printClearError = ChatCallbacks(5)

        @JvmField
        val printRetryError = ChatCallbacks(6)

        @JvmField
        val textCombiner = ChatCallbacks(7)

        @JvmField
        val printSendError = ChatCallbacks(8)

        @JvmField
        val isTextCombiner = ChatCallbacks(9)

        @JvmField
        val printTextError = ChatCallbacks(10)

        // The error handlers the view model and ChatActivity's streams name.
        @JvmField
        val ERROR_HANDLER = printError

        @JvmField
        val innerErrorHandler = printFailure

        @JvmField
        val occlusionErrorHandler = logErrorConsumer

        @JvmField
        val newestMessageErrorHandler = logErrorConsumer

        @JvmField
        val heightErrorHandler = logErrorMessageConsumer
    }
}
