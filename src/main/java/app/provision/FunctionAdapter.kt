package app.provision

import app.retry.Success

/**
 * A plain mapping as a step of a Result2 chain (kind 12, the one TitanApp builds): hands on what
 * [function] makes of the value as a Success.
 */
class FunctionAdapter(private val kind: Int, private val function: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = Success(function.invoke(value))
}
