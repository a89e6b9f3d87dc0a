/*
 * Runs device discovery as batches of tasks and reports start and end through the scheduler
 * callback. start cancels earlier work, builds one task per requested tech and hands the batch to
 * a cached-pool thread. That thread submits each task to a 16-thread pool, pairs it with a waiter
 * job on the same pool, and blocks on a latch until every waiter finishes or the overall timeout
 * passes. futureMap is shared by all batches and holds the futures still in flight; discovery ends
 * when a finishing batch finds it empty. Advanced discovery joins a running discovery or starts a
 * new one, and each new device directive is added as its own batch.
 */
package ai.milera.sdk.discovery.discoveryhub

import ai.milera.sdk.api.DeviceInspectDirective
import ai.milera.sdk.api.DiscoveryTech
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.task.AdvancedRouterTask
import ai.milera.sdk.discovery.discoveryhub.task.BluetoothTask
import ai.milera.sdk.discovery.discoveryhub.task.BonjourTask
import ai.milera.sdk.discovery.discoveryhub.task.DirectiveTask
import ai.milera.sdk.discovery.discoveryhub.task.DiscoveryTask
import ai.milera.sdk.discovery.discoveryhub.task.LlmnrAndNetBiosTask
import ai.milera.sdk.discovery.discoveryhub.task.LocalClientTask
import ai.milera.sdk.discovery.discoveryhub.task.PingTask
import ai.milera.sdk.discovery.discoveryhub.task.ReverseDnsTask
import ai.milera.sdk.discovery.discoveryhub.task.UpnpTask
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiNetworkTransport
import android.content.Context
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

class DiscoveryScheduler(
    private val context: Context,
    private val apiConsumer: WixiApiConsumer,
    private val networkTransport: WixiNetworkTransport,
    private val discoverySchedulerCallback: DiscoverySchedulerCallback,
    private val discoveryCallback: WixiDiscovery.DiscoveryCallback,
    private val discoveryTechs: List<DiscoveryTech>
) {

    /**
     * Futures of in-flight tasks across every batch, keyed by task; entries leave when their
     * waiter finishes, when a timed-out batch abandons them, or when endFutures clears the map.
     */
    private val futureMap: MutableMap<DiscoveryTask, Future<Boolean>> = ConcurrentHashMap()
    /**
     * True from startDiscovery until a batch finishes with futureMap empty; decides whether
     * advanced discovery joins the current run or starts a new one.
     */
    private val running = AtomicBoolean(false)
    /**
     * Set by cancel and start, cleared again by startDiscovery; cancel checks it so repeated calls
     * dispatch only one cancellation until the next start.
     */
    private val canceled = AtomicBoolean(false)

    /**
     * Runs both the tasks and the waiter jobs that block on them, so each task in flight can
     * occupy two of the 16 threads.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(
        16
    )
    /**
     * One thread per batch, each blocked in enqueueTaskSync for up to DISCOVERY_OVERALL_TIMEOUT_S.
     */
    private val batchExecutor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Directive URLs already enqueued in this run; replaced with an empty map on cancel, so after
     * a restart the same URLs are accepted again.
     */
    private var directivesCaches: MutableMap<String, DeviceInspectDirective> = ConcurrentHashMap()

    private fun buildDiscoveryTasks(): List<DiscoveryTask> {
        val taskBuilders = mapOf(
            DiscoveryTech.Upnp to { UpnpTask(apiConsumer, discoveryCallback, networkTransport) },
            DiscoveryTech.NetBiosAndLLMNR to { LlmnrAndNetBiosTask(context, apiConsumer, networkTransport) },
            DiscoveryTech.Ping to { PingTask(context, apiConsumer, networkTransport) },
            DiscoveryTech.Bonjour to { BonjourTask(context, apiConsumer) },
            DiscoveryTech.ReverseDns to { ReverseDnsTask(context, apiConsumer, networkTransport) },
            DiscoveryTech.Local to { LocalClientTask(context, apiConsumer, networkTransport) },
            DiscoveryTech.Bluetooth to { BluetoothTask(context, apiConsumer) }
        )

        // Tasks follow the order of discoveryTechs and are built only when requested; techs with
        // no builder here are dropped, and a tech listed twice yields two task instances.
        return discoveryTechs.mapNotNull { taskBuilders[it]?.invoke() }
    }


    private fun endFutures() {
        for (future in futureMap.values) {
            if (!future.isDone) {
                try {
                    // Interrupts a running task; its waiter's future.get then throws
                    // CancellationException, and the waiter's finally block still counts the batch
                    // latch down.
                    future.cancel(true)
                } catch (e: Exception) {
                    SdkLogs.e(TAG, "error cancelling future: $future")
                }
            }
        }
        futureMap.clear()
    }

    private fun enqueueDirective(deviceId: String, directive: DeviceInspectDirective) {
        // register the directive in the cache
        directivesCaches[directive.url] = directive
        // enqueue the task
        enqueueTasks(
            listOf(
                DirectiveTask(
                    apiConsumer,
                    networkTransport,
                    deviceId,
                    directive,
                )
            )
        )
    }

    private fun enqueueTaskSync(taskList: List<DiscoveryTask>) {
        try {
            SdkLogs.i(
                TAG,
                "starting tasks:${taskList.size}"
            )
            // Each waiter counts down exactly once whatever the outcome, so the count left after
            // the wait is the number of tasks whose waiters have not finished.
            val responseSignal = CountDownLatch(taskList.size)
            for (task in taskList) {
                val future = executorService.submit(task)
                futureMap[task] = future
                // The future is stored before its waiter is queued, so the waiter's remove always
                // comes after the put.
                executorService.execute {
                    dispatchEnqueueTaskSync(task, future, this, responseSignal)
                }
            }

            try {
                SdkLogs.i(
                    TAG,
                    "discovery waiting for tasks to complete; count=${responseSignal.count}"
                )
                // wait for either a timeout or until every discovery task has finished
                responseSignal.await(DISCOVERY_OVERALL_TIMEOUT_S, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                SdkLogs.e(TAG, "discovery was interrupted")
            } catch (e: Exception) {
                SdkLogs.e(TAG, "discovery failed with error", e)
            } finally {
                // check if we ran out of time
                val taskCount = responseSignal.count
                // Example: 5 tasks with 3 done within the wait leaves count 2; only this batch's
                // unfinished tasks are removed, not cancelled, so they may keep running but no
                // longer hold discovery open.
                if (taskCount > 0) {
                    SdkLogs.e(
                        TAG,
                        "discovery timed out with $taskCount task(s) unfinished"
                    )
                    // abandon tasks that have not finished yet
                    for (task in taskList) {
                        futureMap.remove(task)?.also {
                            SdkLogs.e(TAG, "abandoned task: $it")
                        }
                    }
                }

                // if no futures are still running then discovery has finished
                val taskCountLeft = futureMap.size
                // Other batches, such as advanced discovery or directives, may still have futures
                // here; then one of them ends discovery when it finishes.
                if (taskCountLeft == 0) {
                    running.set(false)
                    discoverySchedulerCallback.onDiscoveryEnded()
                    SdkLogs.i(TAG, "end DISCOVERY")
                } else {
                    SdkLogs.i(TAG, "DISCOVERY will wait until $taskCountLeft more tasks finish")
                }
            }

        } catch (e: Exception) {
            SdkLogs.e(TAG, "start error", e)
        }
    }

    private fun enqueueTasks(taskList: List<DiscoveryTask>) {
        // The wait in enqueueTaskSync blocks for up to DISCOVERY_OVERALL_TIMEOUT_S, so it runs on
        // a separate pool thread and not on the caller's.
        batchExecutor.execute { dispatchEnqueueTasks(this, taskList) }
    }

    /**
     * canceled is cleared and running set before onDiscoveryStarted fires and before any task is
     * queued.
     */
    private fun startDiscovery(taskList: List<DiscoveryTask>) {
        // Ensure a fresh start
        canceled.set(false)
        running.set(true)

        SdkLogs.i(TAG, "start DISCOVERY")
        discoverySchedulerCallback.onDiscoveryStarted()

        enqueueTasks(taskList)
    }

    /**
     * The flag check is synchronized so concurrent callers dispatch one cancellation. It runs on
     * the task pool, so it can queue behind tasks and waiters. running is left to the batches to
     * clear.
     */
    @Synchronized
    fun cancel() {
        if (!canceled.get()) {
            canceled.set(true)
            executorService.execute { dispatchCancel(this) }
        }
    }

    fun enqueueAdvancedDiscovery() {
        val taskList =
            listOf(AdvancedRouterTask(apiConsumer, context))
        // Joins the current run as an extra batch; otherwise starts a new run without cancelling
        // anything first, unlike start.
        if (running.get()) {
            SdkLogs.publishLog(TAG, "AD enqueuing tasks")
            enqueueTasks(taskList)
        } else {
            SdkLogs.publishLog(TAG, "AD starting")
            startDiscovery(taskList)
        }
    }

    fun enqueueDeviceDirectives(deviceId: String, directives: List<DeviceInspectDirective>) {
        val filteredDirectives = mutableListOf<DeviceInspectDirective>()
        // Only the cache is checked, and it is written after filtering, so two directives with the
        // same URL in one call both pass.
        for (directive in directives) {
            // check if the directive requires processing
            if (!directivesCaches.containsKey(directive.url))
                filteredDirectives.add(directive)
        }
        // enqueue the directives
        for (directive in filteredDirectives)
            // Each directive becomes its own batch with its own latch and batch thread.
            enqueueDirective(deviceId, directive)
    }

    fun isCanceled(): Boolean {
        return canceled.get()
    }

    fun isRunning(): Boolean {
        return running.get()
    }

    fun start() {
        // Cancel any running discovery, and then construct
        // a list of things to discover.
        canceled.set(true)
        // Runs synchronously here, unlike cancel, so old futures are cancelled and the directive
        // cache reset before the new tasks are queued.
        dispatchCancel(this)
        startDiscovery(buildDiscoveryTasks())
    }

    companion object {
        /**
         * Waits on one task for up to INDIVIDUAL_TASK_TIMEOUT_S; a timeout ends only the wait, not
         * the task. Every outcome reaches the finally block, which removes the task and counts the
         * latch down.
         */
        private fun dispatchEnqueueTaskSync(
            discoveryTask: DiscoveryTask,
            future: Future<Boolean>,
            that: DiscoveryScheduler,
            responseSignal: CountDownLatch
        ) {
            SdkLogs.i(TAG, "start $discoveryTask")
            try {
                // Block the calling thread until this task finishes, the thread is
                // interrupted or the timeout elapses
                val result = future.get(
                    INDIVIDUAL_TASK_TIMEOUT_S,
                    TimeUnit.SECONDS
                )
                SdkLogs.i(
                    TAG,
                    "got result for $discoveryTask result:$result"
                )
            } catch (e: CancellationException) {
                SdkLogs.e(TAG, "$discoveryTask was cancelled")
            } catch (e: InterruptedException) {
                SdkLogs.e(TAG, "$discoveryTask was interrupted")
            } catch (e: TimeoutException) {
                SdkLogs.e(TAG, "$discoveryTask timed out")
            } catch (e: Exception) {
                SdkLogs.e(
                    TAG,
                    "encountered exception for $discoveryTask",
                    e
                )
            } finally {
                that.futureMap.remove(discoveryTask)

                responseSignal.countDown()
            }
        }

        private fun dispatchEnqueueTasks(that: DiscoveryScheduler, taskList: List<DiscoveryTask>) {
            that.enqueueTaskSync(taskList)
        }

        /**
         * Replaces the directive cache rather than clearing it, then cancels and drops the futures
         * of every batch.
         */
        internal fun dispatchCancel(that: DiscoveryScheduler) {
            that.directivesCaches = ConcurrentHashMap()

            that.endFutures()
        }
    }
}
