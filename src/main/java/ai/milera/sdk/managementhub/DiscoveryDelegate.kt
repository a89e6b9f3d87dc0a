/*
 * Drives one discovery session and fans its results out to the caller's callback. call runs
 * startDiscovery, which clears global caches and reports NO_WIFI or NO_INTERNET at once when
 * connectivity is missing. Otherwise it starts gateway classification, an 18-second deferred task
 * and a DiscoveryScheduler on an EnrollmentManager executor. Results come back through the
 * DiscoveryCallback methods, each of which records into result and posts to the main Handler,
 * while status changes also reach statusQueue, which call polls until a non-RUNNING status
 * arrives.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.DeviceInspectDirective
import ai.milera.sdk.api.DiscoveryTech
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler
import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.WixiDevice
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiGateway
import ai.milera.sdk.wixicore.WixiGatewayInteraction
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.wixicore.WixiRouterCredentials
import ai.milera.sdk.wixicore.WixiTip
import android.content.Context
import android.os.Handler
import app.util.SessionStore
import app.gateway.GatewayInteraction
import app.error.ConfigException
import kotlin.jvm.internal.Ref.BooleanRef
import tasks.DeferredTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Runs a discovery session: checks connectivity, starts gateway classification and the
 * [DiscoveryScheduler], and forwards the results to [callback].
 *
 * [call] blocks on [statusQueue] while the reported status stays
 * [WixiDiscovery.WixiDiscoveryStatus.RUNNING]. [onDiscoveryStatusChange] posts each status to the
 * main [Handler] and offers it to [statusQueue].
 *
 * [cancel] stops the session work, the scheduler and the consumer's discovery session.
 *
 * @see DiscoveryScheduler
 * @see EnrollmentManager
 */
internal class DiscoveryDelegate
    (
    apiConsumer: WixiApiConsumer,
    handler: Handler,
    private val context: Context,
    private val networkTransport: WixiNetworkTransport,
    private val executorService: ExecutorService,
    val callback: WixiDiscovery.DiscoveryCallback?,
    var routerCredentials: WixiRouterCredentials?,
    var giLoginCallback: WixiGatewayInteraction.LoginToRouterCompletedCallback?,
    private val discoveryType: List<DiscoveryTech>,
) :
    ApiConsumerCallable(apiConsumer, handler),
    WixiDiscovery.DiscoveryCallback,
    WixiApiConsumer.DiscoveryInspectCallback
{
    // call returns this same instance, so callbacks arriving after call has returned still change
    // it.
    val result: DiscoveryResult = DiscoveryResult()
    var scheduler: DiscoveryScheduler? = null
    // Set only when startDiscovery reaches its full-discovery branch; it stays null after a
    // NO_WIFI or NO_INTERNET preflight, and cancel then skips it.
    private var session: EnrollmentManager? = null

    // With capacity 1, a second status offer waits, up to the 30 seconds in DiscoveryStatusTask,
    // until call has polled the first one.
    val statusQueue = LinkedBlockingQueue<WixiDiscovery.WixiDiscoveryStatus>(1)


    // --- Shutdown ---
    fun cancel() {
        session?.let { it.executor.execute(DiscoveryPhaseRunnable(it, 2)) }
        scheduler?.cancel()
        apiConsumer.cancelDiscoverySession(false)
    }


    internal fun startDiscovery() {
        // Global and session caches are wiped before any check, so values left from an earlier
        // session do not carry into this one.
        SDKGlobal.clearData()
        SessionStore.GIGlobalKeyValueCache.clear()
        SessionStore.secondaryCache.clear()
        SessionStore.tertiaryCache.clear()
        SessionStore.cacheFlag = false
        // Preflight: short-circuit before running full discovery
        when {
            // no wifi
            networkTransport.hasNoTransport() -> {
                // Worked case: with no transport, NO_WIFI is offered to statusQueue, so call's
                // first poll returns it and the loop ends at once; the finally block then skips
                // reconciliation because the status is already NO_WIFI. The device, tip and
                // gateway paths still each receive null.
                result.discoveryStatus = WixiDiscovery.WixiDiscoveryStatus.NO_WIFI
                onDeviceDiscovery(null)
                onDiscoveryStatusChange(WixiDiscovery.WixiDiscoveryStatus.NO_WIFI)
                onTipFetchCompletion(null)
                onGatewayDiscovery(null)
            }

            //no internet
            networkTransport.isInternetUnreachable() -> {
                result.discoveryStatus = WixiDiscovery.WixiDiscoveryStatus.NO_INTERNET

                onDeviceDiscovery(null)
                onDiscoveryStatusChange(WixiDiscovery.WixiDiscoveryStatus.NO_INTERNET)
                onTipFetchCompletion(null)
                onGatewayDiscovery(null)
            }

            //initiate discovery sequence
            else -> {

                val ctx = DiscoveryContext(apiConsumer)
                // The catch below and ClassifyResponseHandler set this to true; the deferred task
                // receives the same reference.
                val completed = BooleanRef()
                try {
                    // Start gateway classification
                    GatewayInteraction.instance.initWithGateway(
                        context,
                        apiConsumer,
                        ClassifyResponseHandler(completed, ctx, this),
                    )
                } catch (e: ConfigException) {
                    completed.element = true
                    SdkLogs.e("GiCommunicatorTasks", "encountered exception", e)
                    // Classification could not start, so gateways are dispatched as unsupported,
                    // with make and model still null because nothing has written ctx yet.
                    ctx.post2(DiscoveryDispatchTask(this, SharedState.buildGateways(apiConsumer, false, ctx.make, ctx.model), 3))
                }
                // follow-up task, 18 s after classification starts
                ctx.handler.postDelayed(DeferredTask(completed, ctx, this, 15), 18000L)
                apiConsumer.setDiscoverInspectCallback(this)
                // RUNNING is reported before the scheduler exists, and call's poll loop treats it
                // as a reason to keep waiting.
                onDiscoveryStatusChange(WixiDiscovery.WixiDiscoveryStatus.RUNNING)

                // Device discovery: the scheduler runs on the session's executor
                val scanner = DiscoveryScheduler(
                    context,
                    apiConsumer,
                    networkTransport,
                    apiConsumer,
                    this@DiscoveryDelegate,
                    discoveryType,
                )
                val phases = EnrollmentManager(apiConsumer, networkTransport)
                session = phases
                phases.executor.execute(DeferredTask(phases, scanner, this, 17))
                // Assigned after the task is submitted; until then, cancel and onDeviceDirectives
                // see a null scheduler and skip it.
                scheduler = scanner
            }
        }
    }

    override fun call(): DiscoveryResult? {
        val localCallback = callback
        val net = networkTransport
        val discoveryResult = result
        try {
            // A poll that times out returns null, which is not RUNNING, so 75 seconds with no
            // status ends the wait; each RUNNING status starts a fresh 75-second window.
            startDiscovery()

            // block until the reported status is no longer RUNNING or the poll times out
            while (statusQueue.poll(75L, TimeUnit.SECONDS) == WixiDiscovery.WixiDiscoveryStatus.RUNNING) {
                SdkLogs.i("DiscoveryDelegate", "discovery result: $discoveryResult")
            }
        } catch (e: InterruptedException) {
            // An interruption is only logged; unlike other exceptions, it does not cancel the
            // session.
            SdkLogs.e("DiscoveryDelegate", "was interrupted", e)
        } catch (e: Exception) {
            SdkLogs.e("DiscoveryDelegate", "encountered exception", e)
            cancel()
        } finally {
            // unless already offline, reconcile with connectivity before returning
            if (result.discoveryStatus != WixiDiscovery.WixiDiscoveryStatus.NO_WIFI &&
                result.discoveryStatus != WixiDiscovery.WixiDiscoveryStatus.NO_INTERNET) {
                // The status goes straight to localCallback on the current thread, not through
                // onDiscoveryStatusChange, so neither the main Handler nor statusQueue sees it. A
                // return here replaces the normal return below.
                when {
                    net.hasNoTransport() -> {
                        localCallback?.onDiscoveryStatusChange(WixiDiscovery.WixiDiscoveryStatus.NO_WIFI)
                        discoveryResult.discoveryStatus = WixiDiscovery.WixiDiscoveryStatus.NO_WIFI
                        return discoveryResult
                    }
                    net.isInternetUnreachable() -> {
                        localCallback?.onDiscoveryStatusChange(
                            WixiDiscovery.WixiDiscoveryStatus.NO_INTERNET)
                        discoveryResult.discoveryStatus = WixiDiscovery.WixiDiscoveryStatus.NO_INTERNET
                        return discoveryResult
                    }
                }
            }
        }
        return discoveryResult
    }


    override fun onDeviceDiscovery(wixiDevices: java.util.ArrayList<WixiDevice>?) {
        // The stored list drops null entries, while the dispatch task receives the original list;
        // null input stores null.
        result.deviceList = wixiDevices?.filterNotNull()?.toList()
        handler.post(DiscoveryDispatchTask(this, wixiDevices, 2))
    }

    override fun onDiscoveryStatusChange(wixiDiscoveryStatus: WixiDiscovery.WixiDiscoveryStatus) {
        result.discoveryStatus = wixiDiscoveryStatus
        // The caller's callback runs on the main thread, and the queue offer runs on
        // executorService, where its wait of up to 30 seconds cannot hold the main thread.
        handler.post(DiscoveryStatusTask(this, wixiDiscoveryStatus, 0))
        executorService.execute(DiscoveryStatusTask(this, wixiDiscoveryStatus, 1))
    }


    //region Gateway Interact
    /**
     * On gateway list received
     *
     * @param wixiGateways list of gateways obtained
     */
    override fun onGatewayDiscovery(wixiGateways: java.util.ArrayList<WixiGateway>?) {
        result.gatewayList = wixiGateways
        handler.post(DiscoveryDispatchTask(this, wixiGateways, 1))
        // Login happens only when credentials were supplied and a gateway reports support; the
        // search stops at the first supported gateway, and loginToRouter receives only the
        // username and password.
        if (routerCredentials != null && wixiGateways != null) {
            var gateway: WixiGateway? = null
            for (item in wixiGateways) {
                if (item.getIsSupportedGateway()) {
                    gateway = item
                    break
                }
            }
            if (gateway != null) {
                val username = routerCredentials!!.username
                val password = routerCredentials!!.password
                WixiGatewayInteraction.instance
                    .loginToRouter(username, password, DiscoveryLoginCallback(this))
            }
        }
    }

    /**
     * On tip list received
     *
     * @param wixiTips list of tips obtained
     */
    override fun onTipFetchCompletion(wixiTips: java.util.ArrayList<WixiTip>?) {
        // Same handling as devices: the stored copy drops nulls, and the dispatch task gets the
        // list unchanged.
        result.tipsList = wixiTips?.filterNotNull()?.toList()
        handler.post(DiscoveryDispatchTask(this, wixiTips, 0))
    }

    /** Called by EnrollmentManager on the main thread with each poll's devices and tips. */
    fun onDiscoveryUpdated(pollResult: DevicePollResult?, status: WixiDiscovery.WixiDiscoveryStatus) {
        if (pollResult != null) {
            // Devices and tips are copied into new ArrayLists and reported before the status, and
            // the status is reported even when pollResult is null.
            onDeviceDiscovery(ArrayList(pollResult.devices))
            onTipFetchCompletion(ArrayList(pollResult.tips))
        }
        onDiscoveryStatusChange(status)
    }

    override fun onDeviceDirectives(
        deviceId: String,
        directives: List<DeviceInspectDirective>,
    ) {
        // Directives that arrive while scheduler is null are dropped.
        scheduler?.enqueueDeviceDirectives(deviceId, directives)
    }

}
