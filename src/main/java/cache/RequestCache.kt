package cache

import io.reactivex.rxjava3.core.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * Answers of the chat backend's channel calls by request, so one request (the same URL, method and
 * body) is sent once while its answer is kept; a failed call is forgotten.
 */
class RequestCache {
    private val answers = ConcurrentHashMap<Any, Single<String>>()

    fun getOrPut(request: Any, call: () -> Single<String>): Single<String> =
        answers.getOrPut(request) { call().doOnError { answers.remove(request) }.cache() }
}
