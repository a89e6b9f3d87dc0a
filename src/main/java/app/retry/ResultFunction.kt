package app.retry

import android.content.Context

import com.renratro.diag.engine.util.Function
import com.renratro.diag.engine.util.Result

/**
 * A getter's step that hands back a known outcome: kind 5 succeeds with the value, kind 6 fails
 * with it (a RuntimeException).
 */
class ResultFunction(private val value: Any?, private val kind: Int) : Function<Context, Result<Any?>> {
  override fun apply(context: Context): Result<Any?> = when (kind) {
    6 -> Result.failure(value as RuntimeException)
    else -> Result.success(value)
  }
}
