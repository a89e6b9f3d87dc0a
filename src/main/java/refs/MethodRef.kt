package refs

/**
 * A reference to the method [name] (JVM [signature]) of [receiver], called without arguments; the
 * arity, flags and kind are what the compiler recorded for it.
 */
class MethodRef(
    val arity: Int,
    val receiver: Any,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = owner.getMethod(name).invoke(receiver)
}
