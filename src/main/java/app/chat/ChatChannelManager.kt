package app.chat

import app.json.decode.ChatSessionLoader
import channel.and
import channel.connectToChannel
import com.amazon.connect.chat.sdk.ChatSession
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.amazonconnect.ArchCreateChannelV3Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class ChatChannelManager(
    val auth: ClientRequest,
    val scope: CoroutineScope,
    sessionLoader: ChatSessionLoader
) {
    var topic: ChannelTopic? = null
    /**
     * Loading starts eagerly when the manager is built; every awaitSession call shares this one
     * result.
     */
    val sessionDeferred =
        scope.async { sessionLoader.load() }

    /**
     * Fails without a network call when no topic has been set.
     */
    suspend fun joinTopicChannel() = run {
        val topic =
            topic ?: return@run Result.failure(RuntimeException("Topic is null"))
        auth.createChannel(topic)
            .attachSession()
    }

    suspend fun loadChannel() = auth.fetchChannel().attachSession()

    suspend fun awaitSession(): ChatSession {
        return sessionDeferred.await()
    }

    /**
     * A null channel becomes a failure, keeping the original exception when there is one.
     */
    suspend fun Result<ArchCreateChannelV3Response?>.attachSession() = run {
        val channel = getOrNull()
            ?: return@run Result.failure(exceptionOrNull() ?: Exception("Channel Doesn't Exist"))
        awaitSession().connectToChannel(channel)
    }

    /**
     * If the session is active, it will execute [action], otherwise it will first
     * reload the channel and then execute [action]
     */
    suspend fun <T> ensureActiveSession(action: suspend (ChatSession) -> Result<T>): Result<T> {
        // An inactive session reloads the channel first; the action's result is returned either
        // way.
        with (if (awaitSession().isChatSessionActive) {
            action(awaitSession())
        } else {
            loadChannel() and action
        }) {
            return this
        }
    }

    /**
     * Invokes [ensureActiveSession], but if its result is a failure,
     * rejoins the topic channel and executes [action] afterwards.
     */
    suspend fun <T> retryOnFailure(action: suspend (ChatSession) -> Result<T>): Result<T> {
        with (ensureActiveSession(action)) {
            // Only a failure triggers a topic rejoin, so a successful action runs just once.
            return if (isSuccess) this else joinTopicChannel() and action
        }
    }
}
