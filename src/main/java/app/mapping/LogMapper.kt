package app.mapping

import android.util.Log

/**
 * Maps one side of a result on its way to the page; kind says which step it serves.
 * Kind 2: a playback start that failed; the error is logged and passed on.
 * Kinds 5 and 16: the encoded WixiAppProperties (the app-properties text an NDS snap sends) or
 * telemetry report, handed on as text.
 * Kind 6: one error of an NdsError, as its part of the message.
 */
class LogMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        2 -> {
            Log.w("AudioPlayback", "Playback could not start", value as Throwable)
            value
        }
        5, 16 -> value as String
        6 -> value.toString()
        else -> throw IllegalArgumentException("LogMapper kind $kind")
    }
}
