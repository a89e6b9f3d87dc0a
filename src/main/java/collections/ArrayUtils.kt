package collections

object ArrayUtils {
    @JvmStatic
    fun <T> toSet(values: Array<T>): Set<T> = values.toSet()
}
