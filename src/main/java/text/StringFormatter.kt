package text

/**
 * Builds the toString text of the generated JSON adapters in a buffer of the given capacity.
 */
object StringFormatter {
    fun withCapacity(capacity: Int, text: String): String = StringBuilder(capacity).append(text).toString()

    fun format(capacity: Int, text: String): String = withCapacity(capacity, text)
}
