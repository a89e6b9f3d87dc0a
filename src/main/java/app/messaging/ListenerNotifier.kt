package app.messaging

/**
 * Hands one tracker event to a snapshot of its listeners, in the order they were added.
 */
class ListenerNotifier(val listeners: List<BackgroundListener>, val event: Int) : Runnable {
    override fun run() {
        for (listener in listeners) {
            listener(event)
        }
    }
}
