/*
 * Routes one Action1 call by id: id 0 starts an AdIdCoroutine for a Context on an IO coroutine, id
 * 1 reports a found string, and id 2 reports an exception's message as a failure.
 */
package app.retry

import android.content.Context

import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionDispatcher(private val action: Action1<Any?>, private val id: Int) : Action1<Any?> {
  override fun execute(p0: Any?) {
    when (id) {
      0 -> {
        val context = p0 as Context
        CoroutineScope(Dispatchers.IO).launch { AdIdCoroutine(context, action).run() }
      }
      // An empty string counts as not found, so the action gets a failure.
      1 -> when ((p0 as String).isEmpty()) {
        true -> action.execute(Result.failure<Any?>("ADID not found"))
        else -> action.execute(Result.success(p0))
      }
      2 -> action.execute(Result.failure<Any?>((p0 as RuntimeException).localizedMessage))
    }
  }
}
