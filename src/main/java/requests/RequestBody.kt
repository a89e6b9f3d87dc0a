package requests

import app.retry.Completable
import flows.flatMap

/**
 * The body of a provisioning request (JsonBody or EmptyBody); the companion chains the request's
 * Completable.
 */
interface RequestBody {
    companion object {
        /** Goes on with the Completable that [next] makes of a success. */
        fun flatMap(request: Completable, next: (Any?) -> Any?): Completable = request.flatMap(next)

        /** Maps a success by [next], after the steps before it. */
        fun andThen(request: Completable, next: (Any?) -> Any?): Completable = request.map(next)
    }
}
