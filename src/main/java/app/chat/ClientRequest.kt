package app.chat

import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.amazonconnect.ArchCreateChannelV3Response

/** The app backend's chat channel calls: open a channel for a topic, or fetch the open one. */
interface ClientRequest {
    suspend fun createChannel(topic: ChannelTopic): Result<ArchCreateChannelV3Response?>
    suspend fun fetchChannel(): Result<ArchCreateChannelV3Response?>
}
