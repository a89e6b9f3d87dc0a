package routing

/** Hands out the one [value] it was made with. */
class ValueSource<T>(val value: T) : () -> T {
    override fun invoke(): T = value
}
