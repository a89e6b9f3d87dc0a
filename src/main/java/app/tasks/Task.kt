package app.tasks

/** A body of work over one input; [andThen] applies [next] to its result. */
class TaskBody(val block: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = block(input)

    fun andThen(next: (Any?) -> Any?): TaskBody = TaskBody { next(block(it)) }
}

/** A task that runs its [body] when invoked with its input. */
class Task(val body: TaskBody) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = body(input)
}
