package adapters

/**
 * Kind 20: hands a router's result on to a callback that returns nothing.
 */
class CallbackAdapter(private val kind: Int, private val target: (Any?) -> Unit) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = target(p1)
}
