package com.renratro.titan.chat.history

import app.retry.Failure
import app.retry.Success
import cache.RequestCache
import io.reactivex.rxjava3.core.Single
import network.HttpRequest
import network.HttpResponse
import network.LoggingRouter

/** The body of [route]'s answer through [router], kept in [cache]; a status outside 200..299 fails. */
fun requestRoute(router: LoggingRouter, route: HttpRequest, cache: RequestCache): Single<String> =
    cache.getOrPut(route) {
        Single.create { emitter ->
            val task = router.request(route) { result ->
                when (result) {
                    is Success -> {
                        val response = result.value as HttpResponse
                        if (response.statusCode in 200..299) emitter.onSuccess(response.body?.toString() ?: "")
                        else emitter.tryOnError(IllegalStateException("Chat backend answered ${response.statusCode}"))
                    }
                    else -> emitter.tryOnError((result as? Failure)?.get() as? Throwable ?: IllegalStateException("Chat backend call failed"))
                }
            }
            emitter.setCancellable { task.cancel() }
            task.start()
        }
    }
