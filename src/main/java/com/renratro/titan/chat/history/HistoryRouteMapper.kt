package com.renratro.titan.chat.history

import io.reactivex.rxjava3.functions.Function
import network.HttpRequest

/**
 * Runs each built request through the backend's router and optional parser.
 */
public class HistoryRouteMapper(
    private val backend: ArchHistoryBackend,
) : Function<HttpRequest, Any> {
    override fun apply(route: HttpRequest): Any =
        RouteSupport.executeRoute(backend.router, route, backend.requestHandler)
}
