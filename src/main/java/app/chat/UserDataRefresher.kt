/*
 * Each refresh runs the session loader again and returns whatever it yields.
 */
package app.chat

import app.json.decode.ChatSessionLoader

class UserDataRefresher(private val refresher: ChatSessionLoader) {
    suspend fun refresh() = refresher.load()
}
