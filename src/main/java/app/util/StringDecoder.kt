package app.util

/**
 * Decodes a string the app keeps hidden. The decoder itself is not in the tree, so the argument
 * comes back unchanged and the string stays hidden.
 */
object StringDecoder {
    fun decode(encoded: String): String = encoded
}
