package app.playback

import app.failure.UnexpectedFailure
import app.retry.Failure
import app.retry.Success
import com.renratro.diag.engine.util.Action1
import kotlin.jvm.internal.Ref

/**
 * Stores the outcome of a [com.renratro.diag.engine.util.Result] in [holder]:
 * kinds 0 and 1 store a success, other kinds a failure.
 */
class ResultCallback<T>(
    val holder: Ref.ObjectRef<Any?>,
    val kind: Int
) : Action1<T> {
    /**
     * For kinds other than 0 and 1 the value is discarded. holder always holds a non-null result
     * after a call.
     */
    override fun execute(value: T) {
        when (kind) {
            0 -> holder.element = Success(value)
            1 -> holder.element = Success(value)
            else -> holder.element = Failure(UnexpectedFailure.instance)
        }
    }
}
