package app.operations

import app.retry.PlaybackControl
import app.retry.Result2
import retry.Feature

/**
 * A module the app runs one at a time under a lock (LockedService): its permission entry, its run
 * ([Feature.run], which is also its start) and its stop.
 */
interface Module : Operation, Feature, PlaybackControl {
    override fun start(callback: (Any?) -> Unit, input: Any?): Result2 = run({ callback(it) }, input as Any)
}
