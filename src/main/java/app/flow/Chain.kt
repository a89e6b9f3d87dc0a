package app.flow

import app.retry.Completable
import app.retry.Failure2
import app.retry.Result2
import java.util.concurrent.Executor

/** Goes on with the step's result when this one succeeded (SwitchTask2 kind 0's provisioning). */
fun Result2.chain(step: (Any?) -> Any?): Result2 = flatMap(step)

/**
 * Runs [step] on [executor] once subscribed; its result is the outcome, a thrown exception a
 * failure. [tag] names the task in the provisioning flow.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun startTask(tag: Int, executor: Executor, step: () -> Any?): Completable = Completable { callback ->
    executor.execute {
        val result = try { step() as Result2 } catch (e: Exception) { Failure2(e) }
        (callback as (Any?) -> Any?).invoke(result)
    }
}
