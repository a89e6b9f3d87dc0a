package chat

import java.net.URI

/**
 * Where the app backend serves chat: [baseUri] is the history endpoint, channels are under
 * [channelBaseUri] by API version.
 */
class ChatEnvironment(val baseUri: URI, val channelBaseUri: URI) {
    fun createChannelUrl(apiVersion: String): URI = channelUrl(apiVersion)

    fun channelUrl(apiVersion: String): URI = URI(channelBaseUri.toString().trimEnd('/') + "/" + apiVersion + "/channel")
}
