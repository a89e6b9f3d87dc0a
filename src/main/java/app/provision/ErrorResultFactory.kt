package app.provision

import app.retry.Failure2

/**
 * Makes the failure of an error; kind 1 is the login repository's.
 */
class ErrorResultFactory(private val error: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = Failure2(error)
}
