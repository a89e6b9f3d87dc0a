package app.results

import app.retry.ContextHelper

/** Kind 9 pairs a provisioning task's value with the context helper's context. */
class ResultMapper(val captured: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = (captured as ContextHelper).context to value
}
