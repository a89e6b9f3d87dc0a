package app.chatsupport

import app.chat.ChatDependencies
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import kotlinx.coroutines.runBlocking

/** Logs chat events by name; a failing log never reaches the caller. */
class ChatTracker(private val log: (String, Map<String, Any?>?) -> Unit) {
    fun safeLog(event: String, params: Map<String, Any?>?) {
        try {
            log(event, params)
        } catch (e: Exception) {
        }
    }
}

/** Kind 12 ends a provisioning task's chain with the chat's value unchanged. */
class ChatLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = value
}

/** Loads the open chat channel of the dependencies' backend. */
class ChannelLoader(private val dependencies: ChatDependencies) {
    fun load(): Result2 = runBlocking { dependencies.fetchChannel() }.fold({ Success(it) }, { Failure2(it) })
}

val ChatDependencies.channels: ChannelLoader get() = ChannelLoader(this)
