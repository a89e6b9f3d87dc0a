package com.renratro.titan.chat.history

import app.minoto.LoggingJsonParser
import network.HttpRequest
import network.LoggingRouter
import retry.FlowableRetry
import tasks.ExecuteRouteTask

public abstract class RouteSupport {
    public companion object {
        /**
         * Every route mapper calls this, so all history calls use the same router and parser.
         * requestHandler may be null and is passed through unchanged.
         */
        public fun executeRoute(
            router: LoggingRouter,
            route: HttpRequest,
            requestHandler: LoggingJsonParser?,
        ) = FlowableRetry(ExecuteRouteTask(router, route, requestHandler, 4), 1)
    }
}
