/*
 * Carries out the chat channel requests as RxJava pipelines whose outcome is returned as a Kotlin
 * Result. Each request runs RequestRouteMapper twice. The first pass builds a NetworkTarget. The
 * second pass sends that target through requestRoute. The JSON string that comes back is then
 * decoded with Moshi. createChannel goes through the primary cache, and fetchChannel goes through
 * the fallback cache and keeps only the response's channel.
 */
package app.chat

import app.json.decode.UserDataStore
import cache.RequestCache
import chat.ChatEnvironment
import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.amazonconnect.ArchCreateChannelV3Response
import com.renratro.titan.chat.amazonconnect.ArchGetChannelResponse
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.suspendCancellableCoroutine
import network.LoggingRouter
import kotlin.coroutines.resume

class ChatDependencies(
    val environment: ChatEnvironment,
    val router: LoggingRouter,
    val userData: UserDataStore,
    val primaryCache: RequestCache,
    val fallbackCache: RequestCache
) : ClientRequest {
    private val moshi = Moshi.Builder().build()

    /** POSTs the topic to the channel URL (route kinds 0 and 1): the participant connection. */
    override suspend fun createChannel(topic: ChannelTopic): Result<ArchCreateChannelV3Response?> =
        Single.just<Any>(API_VERSION to topic).map(RequestRouteMapper(this, 0)).flatMap { RequestRouteMapper(this, 1).apply(it) as Single<*> }
            .map { moshi.adapter(ArchCreateChannelV3Response::class.java).fromJson(it as String)!! }.result()

    /** GETs the open channel (route kinds 2 and 3); none when the backend has no channel. */
    override suspend fun fetchChannel(): Result<ArchCreateChannelV3Response?> =
        Single.just<Any>(API_VERSION).map(RequestRouteMapper(this, 2)).flatMap { RequestRouteMapper(this, 3).apply(it) as Single<*> }
            .map { moshi.adapter(ArchGetChannelResponse::class.java).fromJson(it as String)!! }.result()
            .map { it.channel }

    /**
     * Turns a Single into a suspend call. Both success and error resume with a Result, so a failed
     * request comes back as a failure instead of being thrown. A null decode caught by the !! in
     * map comes back the same way.
     */
    private suspend fun <T : Any> Single<T>.result(): Result<T> = suspendCancellableCoroutine { continuation ->
        val disposable = subscribe({ continuation.resume(Result.success(it)) }, { continuation.resume(Result.failure(it)) })
        // Cancelling the waiting coroutine disposes the subscription, so the request is not left
        // running.
        continuation.invokeOnCancellation { disposable.dispose() }
    }

    private companion object {
        /**
         * This version string is passed to the environment's URL builders for both the create and
         * fetch routes.
         */
        const val API_VERSION = "v3"
    }
}
