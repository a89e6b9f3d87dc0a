package com.renratro.titan.chat.history

import app.retry.Result2
import app.retry.Failure
import app.retry.Success
import io.reactivex.rxjava3.core.Single
import network.HttpRequest
import network.HttpResponse
import network.LoggingRouter

public abstract class RouteSupport {
    public companion object {
        /**
         * Every route mapper calls this, so all history calls use the same router and parser.
         * The response body goes through requestHandler; a status outside 200..299 or a body that
         * doesn't parse fails the call.
         */
        public fun executeRoute(
            router: LoggingRouter,
            route: HttpRequest,
            requestHandler: ((String) -> Result2)?,
        ): Single<ArchGetHistoryResponse> = Single.create<ArchGetHistoryResponse> { emitter ->
            val task = router.request(route) { result ->
                when (result) {
                    is Success -> {
                        val response = result.value as HttpResponse
                        val parsed = if (response.statusCode in 200..299) requestHandler?.invoke(response.body.toString()) else null
                        if (parsed is Success) emitter.onSuccess(parsed.value as ArchGetHistoryResponse)
                        else emitter.tryOnError(IllegalStateException("History request failed: ${response.statusCode}"))
                    }
                    else -> emitter.tryOnError((result as? Failure)?.get() as? Throwable ?: IllegalStateException("History request failed"))
                }
            }
            emitter.setCancellable { task.cancel() }
            task.start()
        }.retry(1)
    }
}
