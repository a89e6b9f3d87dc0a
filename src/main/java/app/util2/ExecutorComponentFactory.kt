/*
 * Builds a coroutine dispatcher by looking up an Executor in a Scheduler2 container under a
 * qualifier chosen by the integer kind. The companion holds one shared factory per kind, so
 * callers can pass those instead of raw numbers.
 */
package app.util2

import java.util.concurrent.Executor

/** Factory for Executor dispatchers */
class ExecutorComponentFactory(val kind: Int) : ComponentFactory {

    /**
     * Each call does a fresh container lookup, and this factory keeps no state besides kind.
     */
    override fun create(container: Scheduler2): Any? {
        return when(kind){
            0 -> {
                CoroutineUtils.asCoroutineDispatcher(
                    container.get(ComponentType(BlockingQualifier::class.java, Executor::class.java))
                )
            }
            1 -> {
                CoroutineUtils.asCoroutineDispatcher(
                    container.get(ComponentType(LightweightQualifier::class.java, Executor::class.java))
                )
            }
            2 -> {
                CoroutineUtils.asCoroutineDispatcher(
                    container.get(ComponentType(BackgroundQualifier::class.java, Executor::class.java))
                )
            }
            else -> {
                // Any kind other than 0, 1 or 2, including negative values, falls back to the
                // LiteQualifier executor.
                CoroutineUtils.asCoroutineDispatcher(
                    container.get(ComponentType(LiteQualifier::class.java, Executor::class.java))
                )
            }
        }
    }

    /**
     * Kinds 0 to 3 match the branches of create in order.
     */
    companion object {
        /** [blocking] dispatcher */
        @JvmField
        val blockingExecutor: ComponentFactory = ExecutorComponentFactory(0)

        /** [lightweight] dispatcher */
        @JvmField
        val lightweightExecutor: ComponentFactory = ExecutorComponentFactory(1)

        /** [background] dispatcher */
        @JvmField
        val backgroundExecutor: ComponentFactory = ExecutorComponentFactory(2)

        /** Dispatcher for the [LiteQualifier] executor */
        @JvmField
        val liteExecutor: ComponentFactory = ExecutorComponentFactory(3)
    }
}
