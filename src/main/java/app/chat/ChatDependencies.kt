package app.chat

import app.json.decode.UserDataStore
import cache.RequestCache
import environment.ChatEnvironment
import network.LoggingRouter

/**
 * Holds environment, router, user data and both request caches; passed wherever a ClientRequest is
 * needed.
 */
class ChatDependencies(
    val environment: ChatEnvironment,
    val router: LoggingRouter,
    val userData: UserDataStore,
    val primaryCache: RequestCache,
    val fallbackCache: RequestCache
) : ClientRequest
