package app.util2

import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import java.io.BufferedReader

object LogFlows {
    @JvmStatic
    fun flatMap(result: Result2, transform: (Any?) -> Any?): Result2 {
        // transform runs only on Success. A failure is rebuilt around the same exception so
        // that it takes the new result type.
        return when (result) {
            is Success -> transform(result.value) as Result2
            is Failure2 -> Failure2(result.exception)
        }
    }

    /** Returns the message, or some generic text if not present. */
    @JvmStatic
    fun exceptionMessage(e: Exception): String = e.localizedMessage ?: "Error: $e"

    /** The same text as [exceptionMessage]: how errors are described inside other errors. */
    @JvmStatic
    fun describe(e: Exception): String = exceptionMessage(e)

    /** Returns the value, or [defaultValue] for a failure. */
    @JvmStatic
    fun getOrDefault(result: Result2, defaultValue: Any?): Any? {
        return when (result) {
            is Success -> result.value
            is Failure2 -> defaultValue
        }
    }

    @JvmStatic
    fun readText(reader: BufferedReader): String {
        val sb = StringBuilder()
        val array = CharArray(DEFAULT_BUFFER_SIZE)
        // Reads chunks of DEFAULT_BUFFER_SIZE until read returns -1. Unlike forEachLine, this
        // does not close the reader.
        do {
            when (val size = reader.read(array)) {
                -1 -> break
                else -> sb.appendRange(array, 0, size)
            }
        } while (true)
        return sb.toString()
    }
}
