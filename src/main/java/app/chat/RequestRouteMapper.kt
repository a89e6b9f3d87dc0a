package app.chat

import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.history.requestRoute
import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import network.NetworkTarget
import network.Route
import x3.e_2

class RequestRouteMapper(
    private val dependencies: ChatDependencies,
    private val routeKind: Int,
) : e_2 {

    /**
     * The request's runtime type must match routeKind, or the cast throws ClassCastException.
     */
    override fun apply(request: Any): Any {
        return when (routeKind) {
            // Expects a Pair of channel id and topic; the topic's keywords and metadata become the
            // JSON POST body.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val channelRequest = request as Pair<String, ChannelTopic>
                val channelUrl = dependencies.environment.createChannelUrl(channelRequest.first)
                val topic = channelRequest.second
                NetworkTarget(
                    route = channelUrl,
                    method = HTTPMethod.POST,
                    payload = mapOf(
                        "keywords" to topic.keywords,
                        "metadata" to topic.metadata
                    ),
                    payloadEncoding = ParameterEncoding.jsonEncoding
                )
            }

            // Routes through the primary cache.
            1 -> {
                val route = request as Route
                requestRoute(dependencies.router, route, dependencies.primaryCache)
            }

            // Expects the API version string; builds a bodiless GET for the channel.
            2 -> {
                val apiVersion = request as String
                NetworkTarget(
                    route = dependencies.environment.channelUrl(apiVersion),
                    method = HTTPMethod.GET,
                    payload = null,
                    payloadEncoding = ParameterEncoding.jsonEncoding
                )
            }

            else -> {
                // Any other kind routes through the fallback cache, so unknown kinds still need a
                // Route.
                val route = request as Route
                requestRoute(dependencies.router, route, dependencies.fallbackCache)
            }
        }
    }
}
