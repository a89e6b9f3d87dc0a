package app.retry

import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.Result

import interop.toResult2

/**
 * Turns the callback argument into a Result2 chosen by id: success string, failure exception, or
 * converted Result.
 */
class ResultCallback(private val id: Int, private val block: (Any?) -> Unit) : Action1 {
  override fun execute(p0: Any?) {
    when (id) {
      0 -> block(Success(p0 as String))
      1 -> block(Failure(p0 as RuntimeException))
      else -> block((p0 as Result).toResult2())
    }
  }
}
