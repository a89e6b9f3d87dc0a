package app.policy

import app.launch.ClearPolicy

/** Kind 7: an error of the clear route's outcome as the exception the route fails with. */
class PolicyLambda(val policy: ClearPolicy, val kind: Int) : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? = error as? Exception ?: Exception(error.toString())
}
