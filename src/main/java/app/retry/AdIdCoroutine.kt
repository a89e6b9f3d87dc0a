/*
 * Awaits a ContextHelper lookup and passes the outcome to the action through ActionDispatcher ids
 * 1 and 2, which wrap it as success or failure.
 */
package app.retry

import android.content.Context

import com.renratro.diag.engine.util.Action1

class AdIdCoroutine(private val context: Context, private val action: Action1<Any?>) {

  @Suppress("UNCHECKED_CAST")
  suspend fun run() {
    ContextHelper(context, 0).awaitAdId()
      .onSuccess(ActionDispatcher(action, 1) as Action1<String>)
      .onFailure(ActionDispatcher(action, 2) as Action1<RuntimeException>)
  }

}
