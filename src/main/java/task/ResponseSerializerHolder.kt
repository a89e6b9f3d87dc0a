package task

/**
 * A route of the networking subsystem: makes the task for one page request.
 */
interface ResponseSerializerHolder {
    fun createTask(router: Router): Outcome
}
