/*
 * Executes a history request through RouteSupport with the backend's router and response handler,
 * yielding the parsed response or an error.
 */
package com.renratro.titan.chat.history

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import network.HttpRequest

public class HistoryRouteMapper(
    private val backend: ArchHistoryBackend,
) : Function<HttpRequest, Single<ArchGetHistoryResponse>> {
    override fun apply(route: HttpRequest): Single<ArchGetHistoryResponse> =
        RouteSupport.executeRoute(backend.router, route, backend.requestHandler)
}
