package promises

import app.retry.Completable
import flows.flatMap

/**
 * Goes on with the Completable that [next] makes of the value of a success.
 */
fun Completable.then(next: (Any?) -> Any?): Completable = flatMap(next)
