/*
 * Queues batched discovery and health results, merges them and posts them to the backend on a
 * one-second tick, and also fetches insights, geo-IP data and enrollment. batch() only hands a
 * request to the worker pool, which puts it on batchQueue. onDiscoveryStarted or onHealthStarted
 * starts the tick, and each tick runs postAvailableRequests on the pool to drain the queue, merge
 * by class and send synchronously. Once both sessions are flagged ended, the tick is cancelled and
 * leftovers are sent one by one. Failed responses go through reportError, which maps the status to
 * a WixiErrorCode, may destroy the session and calls the WixiErrorHandler.
 */
package ai.milera.sdk.api

import com.google.gson.Gson as f_2

import ai.milera.sdk.discovery.discoveryhub.DiscoverySchedulerCallback
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.HealthSchedulerCallback
import ai.milera.sdk.wixicore.WixiCategory
import ai.milera.sdk.wixicore.WixiErrorCode
import ai.milera.sdk.wixicore.WixiNetworkTransport

import android.content.Context

import retrofit2.Response

import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "WixiApiConsumer"

class WixiApiConsumer internal constructor(
    private val api: WixiApi,
    val networkTransport: WixiNetworkTransport,
    private val sessionManager: WixiSessionManager,
    private val errorHandler: WixiErrorHandler,
    private val context: Context
) : DiscoverySchedulerCallback, HealthSchedulerCallback {

    /**
     * Posting progress. Init fires when discovery starts, scheduled fires after the first
     * successful merged discovery post of a session, and completed fires on every tick once both
     * discovery and health are flagged ended.
     */
    interface DiscoveryPostCallback {
        fun onDiscoveryInit()
        fun onDiscoveryPostScheduled()
        fun onDiscoveryPostCompleted()
    }

    /**
     * Receives the inspect directives of each device parsed by the devices getter.
     */
    interface DiscoveryInspectCallback {
        fun onDeviceDirectives(deviceId: String, directives: List<DeviceInspectDirective>)
    }

    /**
     * Both callbacks are optional; while one is null, its notifications are skipped.
     */
    private var discoveryPostCallback: DiscoveryPostCallback? = null
    private var discoveryInspectCallback: DiscoveryInspectCallback? = null

    /**
     * Handle of the fixed-rate tick; it is replaced on each session start and set to null when the
     * end-of-session drain begins.
     */
    private var streamFuture: ScheduledFuture<*>? = null
    /**
     * Sixteen workers run the queued BatchTasks and the StreamTask(true) posts, so posts from
     * successive ticks can overlap if one takes longer than a second.
     */
    private val batchRequestPool: ExecutorService = Executors.newFixedThreadPool(NUM_BATCH_WORKERS)
    /**
     * Runs only the tick, which forwards the real work to batchRequestPool.
     */
    private val scheduleRequestPool: ScheduledExecutorService = Executors.newScheduledThreadPool(2)
    /**
     * Set once the first merged discovery batch of a session succeeds, so onDiscoveryPostScheduled
     * fires at most once per onDiscoveryStarted.
     */
    private val firstDiscoveryPosted = AtomicBoolean(false)
    /**
     * Both end flags start true. A session start clears its own flag, and the end-of-session
     * branch in postAvailableRequests runs only when both are true again.
     */
    private val discoveryEnded = AtomicBoolean(true)
    private val healthEnded = AtomicBoolean(true)
    /**
     * A count of 1 gates the end-of-session drain; it is counted down before draining and replaced
     * with a fresh latch afterwards.
     */
    private var endBatchLatch = CountDownLatch(1)
    /**
     * Unbounded queue filled by BatchTask with collect == 1 and emptied by postAvailableRequests.
     */
    private val batchQueue: LinkedBlockingQueue<BatchDiscoveryRequest> = LinkedBlockingQueue()

    // the scheduled tick (post == false) hands the actual posting over to the batch pool
    private inner class StreamTask internal constructor(private val post: Boolean) : Runnable {
        override fun run() {
            if (post) {
                postAvailableRequests()
            } else {
                batchRequestPool.execute(StreamTask(true))
            }
        }
    }

    // collect == 1 queues the request, otherwise it is sent right away
    private inner class BatchTask internal constructor(private val batchRequest: BatchDiscoveryRequest, private val collect: Int) : Runnable {
        override fun run() {
            if (collect == 1) {
                try {
                    batchQueue.put(batchRequest)
                } catch (ex: Exception) {
                    SdkLogs.e(TAG, "encountered exception", ex)
                }
            } else {
                batchSync(batchRequest)
            }
        }
    }

    /**
     * Cancels any existing tick first so only one schedule feeds the pool; the new tick fires at
     * once and then every second. Both session starts call this, so starting health during
     * discovery restarts the same tick rather than adding a second one.
     */
    private fun scheduleStream() {
        if (streamFuture != null) {
            interruptFuture(streamFuture!!)
        }

        streamFuture = scheduleRequestPool.scheduleAtFixedRate(
            StreamTask(false),
            0,
            1,
            TimeUnit.SECONDS
        )
    }

    /**
     * Cancels with interruption only when the future is not yet done; an exception from cancel is
     * logged and swallowed.
     */
    private fun interruptFuture(future: Future<*>) {
        SdkLogs.i(TAG, "interrupting future: $future")

        try {
            if (!future.isDone) {
                future.cancel(true)
            }
        } catch (e: Exception) {
            SdkLogs.e(TAG, "encountered exception", e)
        }
    }

    /**
     * Resets the first-post flag so a new discovery session can trigger onDiscoveryPostScheduled
     * again, then notifies init and restarts the tick.
     */
    override fun onDiscoveryStarted() {
        firstDiscoveryPosted.set(false)
        discoveryEnded.set(false)

        if (discoveryPostCallback != null) {
            discoveryPostCallback!!.onDiscoveryInit()
        }

        scheduleStream()
    }

    /**
     * Only sets the flag; the tick keeps running until postAvailableRequests also sees health
     * ended.
     */
    override fun onDiscoveryEnded() {
        discoveryEnded.set(true)
    }

    /**
     * Unlike the discovery start, this neither resets firstDiscoveryPosted nor calls
     * onDiscoveryInit.
     */
    override fun onHealthStarted() {
        healthEnded.set(false)

        scheduleStream()
    }

    override fun onHealthEnded() {
        healthEnded.set(true)
    }

    fun initDiscoverySession() {
        sessionManager.initDiscoverySession()
    }

    fun initHealthSession() {
        sessionManager.initHealthSession()
    }

    fun cancelDiscoverySession(discoveryCompletedSuccessfully: Boolean) {
        sessionManager.cancelDiscoverySession(discoveryCompletedSuccessfully)
    }

    fun cancelHealthSession() {
        sessionManager.cancelHealthSession()
    }

    /**
     * Does not block: the request is only queued through the pool and is sent by a later tick.
     */
    fun batch(batchRequest: BatchDiscoveryRequest) {
        collect(batchRequest)
    }

    /**
     * Health classes use healthId and all other classes use discoverId. A null or empty id logs an
     * error and returns false without calling reportError; otherwise the result of makeRequest is
     * returned.
     */
    private fun batchSync(batchRequest: BatchDiscoveryRequest): Boolean {
        val postRequestClass = batchRequest.requestClass()
        val requestSummary = batchRequest.summary()

        val isHealth = postRequestClass.isHealth()
        val sessionId = if (isHealth) {
            sessionManager.healthId ?: ""
        } else {
            sessionManager.discoverId ?: ""
        }

        SdkLogs.i(TAG, "start BATCH class:$postRequestClass count:$requestSummary")

        if (sessionId.isNotEmpty()) {
            return makeRequest(sessionId, batchRequest)
        } else {
            SdkLogs.e(TAG, "no discovery or health session in progress")
        }

        SdkLogs.e(TAG, "error BATCH class:$postRequestClass count:$requestSummary")
        return false
    }

    private fun collect(batchRequest: BatchDiscoveryRequest) {
        batchRequestPool.submit(BatchTask(batchRequest, 1))
    }

    /**
     * Blocks the calling worker on a synchronous Retrofit execute. A thrown exception leaves
     * retVal null, so success is false and reportError sees code -1 and reports UnknownError.
     */
    private fun makeRequest(sessionId: String, batchRequest: BatchDiscoveryRequest): Boolean {
        val requestClass = batchRequest.requestClass()
        val requestSummary = batchRequest.summary()

        var retVal: Response<Void>? = null
        val call = api.batch(
            sessionId,
            sessionManager.partnerInfo.partnerPlatformId,
            sessionManager.jwtToken,
            batchRequest
        )

        try {
            retVal = call.execute()
        } catch (e: Exception) {
            SdkLogs.e(TAG, "error BATCH class:$requestClass count:$requestSummary", e)
        } finally {
            SdkLogs.i(TAG, "end BATCH class:$requestClass count:$requestSummary")
        }

        // Success means a 2xx status on the raw OkHttp response; no body is read for a Void call.
        val success = retVal?.raw()?.isSuccessful ?: false

        if (!success)
            reportError(retVal, batchRequest.requestClass.category())
        return success
    }

    /**
     * Runs on a batch worker on each tick. It drains whatever is queued, groups the requests by
     * mergedClass and folds each group into one request. For example, queued BONJOUR, ROUTER and
     * DNSLATENCY requests become one MERGED_DISCOVERY post from the first two and one
     * MERGED_HEALTH post from DNSLATENCY.
     */
    private fun postAvailableRequests() {
        val requests: MutableList<BatchDiscoveryRequest> = LinkedList()
        // drainTo moves only what is present at this moment; requests queued later wait for the
        // next tick.
        val nrecs = batchQueue.drainTo(requests)

        // we have data
        if (nrecs > 0) {
            // group by merged request class and reduce
            val classMap: MutableMap<DiscoveryRequestClass, MutableList<BatchDiscoveryRequest>> = LinkedHashMap()

            requests.forEach {
                val requestClass = it.mergedClass()
                var classes = classMap[requestClass]
                if (classes == null) {
                    classes = ArrayList()
                    classMap[requestClass] = classes
                }
                classes.add(it)
            }

            val immutableMap =
                classMap.toMap()

            val discoveries = immutableMap[DiscoveryRequestClass.MERGED_DISCOVERY]
            // reduce merges left to right in queue order. A group in the map holds at least one
            // request, so reduce never sees an empty list.
            val mergedDiscovery = discoveries?.reduce { o1, o2 ->
                o1.merge(o2, DiscoveryRequestClass.MERGED_DISCOVERY)
            }

            val health = immutableMap[DiscoveryRequestClass.MERGED_HEALTH]
            val mergedHealth = health?.reduce { o1, o2 ->
                o1.merge(o2, DiscoveryRequestClass.MERGED_HEALTH)
            }

            // batch reduced payloads
            var discoverySuccess = false
            if (mergedDiscovery != null) {
                val success = batchSync(mergedDiscovery)
                if (success) discoverySuccess = true
            }
            // The health result is not checked here; HTTP failures were already reported inside
            // makeRequest, and only the discovery result drives the first-post callback.
            if (mergedHealth != null) {
                batchSync(mergedHealth)
            }

            if (discoverySuccess && !firstDiscoveryPosted.get()) {
                firstDiscoveryPosted.set(true)
                if (discoveryPostCallback != null) {
                    discoveryPostCallback!!.onDiscoveryPostScheduled()
                }
            }
        }

        // Both sessions are flagged ended. Completion is notified on every such tick, but the
        // drain below runs only while the latch still has its count.
        if (discoveryEnded.get() && healthEnded.get()) {
            if (discoveryPostCallback != null) {
                discoveryPostCallback!!.onDiscoveryPostCompleted()
            }

            SdkLogs.i(TAG, "BATCH outstanding post-discovery: $batchQueue latch: ${endBatchLatch.count}")

            if (endBatchLatch.count > 0) {
                endBatchLatch.countDown()

                // Stops further ticks so no new post is scheduled while the leftovers are sent.
                if (streamFuture != null) {
                    interruptFuture(streamFuture!!)
                }

                streamFuture = null

                try {
                    var req: BatchDiscoveryRequest?
                    do {
                        // Waits up to five seconds for each further item, so the loop ends only
                        // after five quiet seconds. Each item is sent on its own as BatchTask with
                        // collect == 0, without merging.
                        req = batchQueue.poll(5, TimeUnit.SECONDS)
                        if (req != null) {
                            batchRequestPool.execute(BatchTask(req, 0))
                        }
                    } while (req != null)
                } catch (iex: InterruptedException) {
                    SdkLogs.e(TAG, "was interrupted")
                } catch (ex: Exception) {
                    SdkLogs.e(TAG, "encountered exception", ex)
                } finally {
                    if (batchQueue.size == 0) {
                        SdkLogs.i(TAG, "BATCH drained queue successfully")
                    } else {
                        SdkLogs.e(TAG, "BATCH failed to drain queue: unsent:${batchQueue.size}")
                    }
                    // A fresh latch lets a later session run its own drain.
                    endBatchLatch = CountDownLatch(1)
                    SdkLogs.i(TAG, "BATCH loop terminating, queue: $batchQueue")
                }

            }
        }
    }

    /**
     * Parses the error body as an HttpErrorResponse with Gson and prefers its errorCode over the
     * HTTP status, falling back to -1 when neither exists. Codes 402 to 599 map to RequestFailure;
     * 401 maps to EnrollRequestFailure only for Enroll and otherwise to UnknownError, as do 400
     * and -1. For example, a 503 without a JSON error body gives RequestFailure with that code's
     * default description.
     */
    private fun reportError(retVal: Response<*>?, category: WixiCategory) {
        var errContainer: HttpErrorResponse? = null
        try {
            val jsonP = f_2()
            // string() reads the error body stream. An absent body becomes an empty string, which
            // Gson parses to null, leaving errContainer null.
            val body = retVal?.errorBody()?.string() ?: ""
            errContainer = jsonP.fromJson(body, HttpErrorResponse::class.java) as HttpErrorResponse?

        } catch (ex: Exception) {
            SdkLogs.e(TAG, "encountered exception", ex)
        }

        val code =
            errContainer?.errorCode ?: retVal?.code() ?: -1

        val error = if (code in 402..599) {
            WixiErrorCode.RequestFailure
        } else if (code == 401 && category == WixiCategory.Enroll) {
            WixiErrorCode.EnrollRequestFailure
        } else {
            WixiErrorCode.UnknownError
        }

        val description = errContainer?.errorMessage ?: error.description

        SdkLogs.s(TAG, "(" + error.code + " - " + code + ") " + description)

        // Any 401, including one taken from the errorCode in the body, clears the session before
        // the handler is notified.
        if (code == 401) {
            SdkLogs.e(TAG, "Received 401 - destroying session")
            sessionManager.destroySession()
        }

        errorHandler.onError(error, category, description)
    }

    fun setDiscoveryPostCallback(callback: DiscoveryPostCallback) {
        discoveryPostCallback = callback
    }

    fun setDiscoverInspectCallback(callback: DiscoveryInspectCallback) {
        discoveryInspectCallback = callback
    }

    private fun inspectHandler(
        deviceId: String,
        directives: List<DeviceInspectDirective>
    ) {
        if (discoveryInspectCallback != null) {
            discoveryInspectCallback!!.onDeviceDirectives(deviceId, directives)
        }
    }

    /**
     * Each read makes a blocking network call. Inside the lambda, this is the failed Response (the
     * extension receiver), not the consumer, so reportError gets the response to parse.
     */
    val tips: List<Tip>?
        get() = WixiApiResponseProcessor.processTips(
            sessionManager,
            api,
            { category -> reportError(this, category) })

    val health: List<Health>?
        get() = WixiApiResponseProcessor.processHealth(
            sessionManager,
            api,
            { category -> reportError(this, category) })

    /**
     * Reading this also forwards each parsed device's directives to the inspect callback.
     */
    val devices: List<Device>?
        get() = WixiApiResponseProcessor.processDevices(
            sessionManager,
            api,
            { category -> reportError(this, category) },
            { deviceId, directives -> inspectHandler(deviceId, directives) })

    fun getGeoIp(dnsResolver: String): GeoIpResponse? {
        return WixiApiResponseProcessor.processGeoIp(sessionManager, api, dnsResolver) { category ->
            reportError(this, category)
        }
    }

    /**
     * Returns null without any request when there is no transport or the internet is unreachable.
     * If the session is already authed with a client id and an auth token, those are returned as
     * an Enrollment. Otherwise the old session is destroyed and a new enrollment is requested
     * synchronously.
     */
    fun enroll(): Enrollment? {
        if (!networkTransport.hasNoTransport() && !networkTransport.isInternetUnreachable()) {
            if (sessionManager.isAuthed) {
                val clientId = sessionManager.clientId
                if (clientId != null) {
                    val authToken = sessionManager.authToken
                    if (authToken != null) {
                        return Enrollment(clientId, authToken)
                    }
                }
            }
            sessionManager.destroySession()

            val ret: Enrollment?
            val rr: Response<*>
            try {
                val call = api.enroll(sessionManager.partnerInfo)
                rr = call.execute()
                ret = rr.body() as Enrollment?
            } catch (ex: Exception) {
                SdkLogs.e(TAG, "encountered exception", ex)
                return null
            }

            val raw = rr.raw()

            try {
                // The body is saved whenever present. On a failed status Retrofit leaves the body
                // null, so ret is null then and only the error is reported.
                if (ret != null)
                    sessionManager.saveSession(ret)

                if (!raw.isSuccessful) {
                    SdkLogs.e(TAG, "enrollment error, code:" + rr.code() + " error:" + rr.errorBody())
                    reportError(rr, WixiCategory.Enroll)
                }

                return ret

            } catch (ex: Exception) {
                // An exception from saveSession or from reporting falls through to returning null.
                SdkLogs.e(TAG, "encountered exception", ex)
            }

            return null
        } else {
            return null
        }
    }

    fun isEnrolled(): Boolean {
        return sessionManager.isAuthed
    }

    val healthId: String?
        get() = sessionManager.healthId
    val goId: String?
        get() = sessionManager.goId
    val discoverId: String?
        get() = sessionManager.discoverId
    val clientId: String?
        get() = sessionManager.clientId

    companion object {
        private const val TAG = "WixiApiConsumer"
        private const val NUM_BATCH_WORKERS = 1 * 16
    }
}
