package promises

import app.retry.Success
import outcome.Promise

/**
 * Goes on with the Promise that [next] makes of the value of a success; a failure is the outcome.
 */
fun Promise.then(next: (Any?) -> Promise): Promise = Promise { callback ->
    task.start { outcome -> if (outcome is Success) next(outcome.value).task.start(callback) else callback(outcome) }
}
