package app.mapping

import android.util.Log

/**
 * Maps one side of a result on its way to the page; kind says which step it serves.
 * Kind 2: a playback start that failed; the error is logged and passed on.
 */
class LogMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        2 -> {
            Log.w("AudioPlayback", "Playback could not start", value as Throwable)
            value
        }
        else -> throw IllegalArgumentException("LogMapper kind $kind")
    }
}
