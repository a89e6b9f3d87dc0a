package app.chat

import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The result of [block], run in this scope when subscribed; disposing cancels it. */
fun <T : Any> CoroutineScope.single(block: suspend CoroutineScope.() -> T): Single<T> = Single.create { emitter ->
    val job = launch {
        try {
            emitter.onSuccess(block())
        } catch (e: Throwable) {
            emitter.tryOnError(e)
        }
    }
    emitter.setCancellable { job.cancel() }
}
