/*
 * Awaits the helper's lookup and hands block a Success or a Failure.
 */
package app.retry

class ResultCoroutine(private val helper: ContextHelper, private val block: (Any?) -> Unit) {
  suspend fun run() {
    helper.awaitAdId().onSuccess(ResultCallback(0, block)).onFailure(ResultCallback(1, block))
  }
}
