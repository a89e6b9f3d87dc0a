package outcome

/** Work that is started with the callback that gets its one outcome. */
open class Task(val start: ((Outcome<Unit>) -> Unit) -> Unit)

/** A task whose outcome is there at once. */
class Immediate(value: () -> Outcome<Unit>) : Task({ callback -> callback(value()) })

/** What a launch answers: its [task], started by the caller. */
class Promise(val task: Task) {
    constructor(start: ((Outcome<Unit>) -> Unit) -> Unit) : this(Task(start))
}
