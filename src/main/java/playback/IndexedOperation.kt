package playback

import java.net.URI

/**
 * A backend operation on one account: [invoke] gives its URI for the account id, [path] under the
 * account's folder of [base].
 */
data class IndexedOperation(val base: URI, val path: String) : (Any?) -> Any? {
    override fun invoke(accountId: Any?): Any? = base.resolve("$accountId/$path")
}
