package channel

import com.amazon.connect.chat.sdk.ChatSession
import com.amazon.connect.chat.sdk.model.ChatDetails
import com.renratro.titan.chat.amazonconnect.ArchCreateChannelV3Response

/** Connects the session to the channel the backend handed out; the session is the result. */
suspend fun ChatSession.connectToChannel(channel: ArchCreateChannelV3Response): Result<ChatSession> =
    connect(ChatDetails(channel.contactId, channel.participantToken)).map { this }

/** Runs [action] on the session when this result holds one; a failure passes through. */
suspend infix fun <T> Result<ChatSession>.and(action: suspend (ChatSession) -> Result<T>): Result<T> =
    fold({ action(it) }, { Result.failure(it) })
