package bridge

import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService

/**
 * pending and reference are touched only inside executor tasks.
 */
open class SerialDispatcher(@JvmField val executor: ExecutorService) : MessageSink {

    /**
     * Weak: once the sink is collected, messages are queued again until the next attach.
     */
    @JvmField
    var reference = WeakReference<MessageSink>(null)

    @JvmField
    val pending = ArrayDeque<Any>()

    // Binds the receiving side and hands it everything queued so far
    fun attach(sender: MessageSink) {
        executor.execute {
            reference = WeakReference(sender)
            while (true) {
                // Drains queued messages in arrival order before any message sent later.
                val message = pending.poll() ?: break
                sender.send(message)
            }
        }
    }

    final override fun send(o: Any) {
        executor.execute {
            val target = reference.get()
            if (target != null) target.send(o) else pending.add(o)
        }
    }
}
