/*
 * Registers a timeout clause for a select. It reads the Tick's millisecond value and, when that
 * value is positive, schedules RegisterTimeoutBlock through the context's delay. The returned
 * handle is stored on the select so it can be disposed later.
 */
package app.flow2

import app.coroutines.delay

internal object SelectRegisterFunction
    : (Any?, Any?, Any?) -> Any {
    override fun invoke(tick: Any?, select: Any?, param: Any?): Any {
        val timeMillis = (tick as Tick).value
        val unit = Unit
        val select = (select as SelectInstance)
        if (timeMillis <= 0L) // No timer is scheduled for a non-positive timeout
        {
            (select as SelectImplementation<*>).result = unit
            return unit
        }
        val disposableHandle =
            (select as SelectImplementation<*>).context.delay().invokeOnTimeout(
                timeMillis,
                callback = RegisterTimeoutBlock(select, tick),
                context = select.context
            )
        select.disposableHandle = disposableHandle
        return unit
    }
}
