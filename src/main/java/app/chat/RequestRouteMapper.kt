/*
 * Works as an RxJava Function whose behaviour is chosen by routeKind. Kinds 0 and 2 build a
 * NetworkTarget, with 0 making a POST to create a channel and 2 making a GET to fetch one. Kind 1
 * sends a built route through requestRoute with the primary cache, and any other kind uses the
 * fallback cache. ChatDependencies pairs them as 0 then 1 and 2 then 3, so each first step's
 * output becomes the second step's input.
 */
package app.chat

import com.renratro.titan.chat.ChannelTopic
import com.renratro.titan.chat.history.requestRoute
import com.renratro.titan.subsystems.networking.HTTPMethod
import com.renratro.titan.subsystems.networking.encoding.ParameterEncoding
import network.NetworkTarget
import network.HttpRequest as Route
import io.reactivex.rxjava3.functions.Function

class RequestRouteMapper(
    private val dependencies: ChatDependencies,
    private val routeKind: Int,
) : Function<Any, Any> {

    override fun apply(request: Any): Any {
        return when (routeKind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val channelRequest = request as Pair<String, ChannelTopic>
                val channelUrl = dependencies.environment.createChannelUrl(channelRequest.first)
                val topic = channelRequest.second
                NetworkTarget(
                    baseURL = channelUrl,
                    httpMethod = HTTPMethod.POST,
                    body = mapOf(
                        "keywords" to topic.keywords,
                        "metadata" to topic.metadata
                    ),
                    encoding = ParameterEncoding.jsonEncoding,
                    urlParameters = null
                )
            }

            1 -> {
                val route = request as Route
                requestRoute(dependencies.router, route, dependencies.primaryCache)
            }

            2 -> {
                val apiVersion = request as String
                NetworkTarget(
                    baseURL = dependencies.environment.channelUrl(apiVersion),
                    httpMethod = HTTPMethod.GET,
                    body = null,
                    encoding = ParameterEncoding.jsonEncoding,
                    urlParameters = null
                )
            }

            else -> {
                val route = request as Route
                requestRoute(dependencies.router, route, dependencies.fallbackCache)
            }
        }
    }
}
