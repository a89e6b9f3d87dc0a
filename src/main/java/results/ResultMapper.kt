package results

/**
 * Hands on a result that is already known; kind 10 is the stored-token lookup.
 */
class ResultMapper(private val result: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = result
}
