package app.commands

/** A command run with the callback that gets its outcome. */
fun interface Command {
    fun execute(callback: (Any?) -> Any?, input: Any?)
}

/** The cache-clear request fails with this when the policy does not allow it. */
object CacheClearDisabled : Exception("Clearing the cache is disabled")
