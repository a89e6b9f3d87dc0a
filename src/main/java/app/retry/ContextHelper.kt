package app.retry

import android.content.Context

import com.renratro.diag.engine.util.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The context may be null; methods that need it throw when it is unset.
 */
class ContextHelper {
  var context: Context? = null

  // Every kind of helper keeps the given context the same way.
  constructor(context: Context?, kind: Int) {
    this.context = context
  }

  constructor()

  suspend fun awaitAdId(): Result<String> {
    // The lookup runs on the IO dispatcher so callers on the main thread are not blocked.
    return withContext(Dispatchers.IO) {
      AdIdLookup(this@ContextHelper).invoke(this)
    }
  }
}
