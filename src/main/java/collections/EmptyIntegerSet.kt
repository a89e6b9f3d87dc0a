package collections

/** The empty set a scan over sensor readings starts from. */
object EmptyIntegerSet {
    @JvmField
    val INSTANCE: Set<Any?> = emptySet()
}
