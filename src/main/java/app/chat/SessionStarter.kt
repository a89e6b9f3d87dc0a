/*
 * Starts a session by loading the channel and discarding the Result that comes back.
 */
package app.chat

class SessionStarter(private val channelManager: ChatChannelManager) {
    suspend fun start() {
        channelManager.loadChannel()
    }
}
