package bridge

import app.channel.Outcome

/**
 * The operations in flight, by identifier; touched only on the main thread, where commands run.
 */
class Tracker {
    @JvmField
    val operations = LinkedHashMap<String, Outcome>()
}
