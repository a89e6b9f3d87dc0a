package app.retry

import com.renratro.diag.engine.util.Action1
import com.renratro.diag.engine.util.Result

/**
 * Turns the callback argument into a Result2 chosen by id: success string, failure exception, or
 * converted Result.
 */
class ResultCallback(private val id: Int, private val block: (Any?) -> Unit) : Action1<Any?> {
  override fun execute(p0: Any?) {
    when (id) {
      0 -> block(Success(p0 as String))
      1 -> block(Failure(p0 as RuntimeException))
      else -> block((p0 as Result<*>).toResult2())
    }
  }
}

/** A diag Result as the app's Result2: its value as Success, its exception as Failure. */
private fun Result<*>.toResult2(): Result2 {
  var result: Result2? = null
  onSuccess { result = Success(it) }.onFailure { result = Failure(it) }
  return result!!
}
