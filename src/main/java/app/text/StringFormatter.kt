package app.text

/**
 * String joins of RequestUtils' auth values.
 */
object StringFormatter {
    @JvmStatic
    fun concatAll(vararg parts: String?): String = parts.joinToString("")

    @JvmStatic
    fun assembleAuthValue(prefix: String, hash: String, tail: String): String = prefix + hash + tail

    @JvmStatic
    fun joinPair(first: String?, second: String?): String = first + second
}
