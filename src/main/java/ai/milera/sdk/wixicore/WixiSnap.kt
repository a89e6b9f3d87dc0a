/*
 * Runs a "snap": an enrollment followed by a discovery and/or a health check on a shared 16-thread
 * pool, then posts one combined completion callback to a main-thread handler. snap() resets the
 * stored results and, when partner info is valid, queues processWorkflow. That workflow enrolls,
 * starts discover and healthCheck in parallel, and waits on a latch counted down by the dispatch
 * tasks whose part is in scope. It then polls every three seconds until both statuses are terminal
 * or absent. Results live both in volatile fields and in the two delegates, so each reported
 * status falls back from the returned result, to the delegate's live result, to CANCELED.
 * snapInProgress and the activeRun token let a second snap restart the flow, and Builder and
 * HealthBuilder are the only way to construct an instance.
 */
package ai.milera.sdk.wixicore

import app.providers.DefaultProviders
import app.providers.SdkComponents
import ai.milera.sdk.api.DiscoveryTech
import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.api.PartnerInfo
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheckListener
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.managementhub.DiscoveryDelegate
import ai.milera.sdk.managementhub.DiscoveryLoginCallback
import ai.milera.sdk.managementhub.DiscoveryResult
import ai.milera.sdk.managementhub.EnrollmentResult
import ai.milera.sdk.managementhub.EnrollmentTask
import ai.milera.sdk.managementhub.HealthCheckDelegate
import ai.milera.sdk.managementhub.HealthCheckResult
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import androidx.annotation.Keep
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Scope decides which of discovery and health check actually run. When built through either
 * builder, neither tech list is empty, since build fills an empty list with every enum value.
 */
public class WixiSnap private constructor(private val scope: Set<WixiScope>, private val enrollmentCallback: WixiCore.EnrollmentCompleteCallbackWithStatus? = null, private val discoveryCallback: WixiDiscovery.DiscoveryCallback? = null, private val healthCallback: WixiHealthCheck.HealthCallback? = null, private val networkSpeedCheckListener: NetworkSpeedCheckListener? = null, private val venueIdCallback: WixiHealthCheck.WixiVenueIdCallback? = null, private val wixiRouterCredentials: WixiRouterCredentials? = null, private val advancedDiscoveryCallback: WixiGatewayInteraction.LoginToRouterCompletedCallback? = null, private val loggingAppenders: MutableList<WixiLogger.Companion.WixiAppender>, private val providers: SdkComponents, private val applicationProperties: String? = null, private val discoveryTechs: List<DiscoveryTech>, private val healthCheckTypeList: List<HealthTech>) {

    /**
     * Every task of a snap runs on this one pool, and a single run holds several threads at once:
     * the workflow task, the two dispatch tasks blocked on futures, the enrollment, discovery and
     * health tasks they submit, and the checkpoint waiter. Blocking gets keep their threads busy
     * for up to their timeouts.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(16)

    /**
     * This field and the three below are taken from providers in startSnap on the caller's thread
     * and read from pool threads, hence volatile. They stay null until a snap gets past the scope
     * check.
     */
    @Volatile
    private var apiConsumer : WixiApiConsumer?=null

    @Volatile
    private var handler: Handler?=null

    @Volatile
    private var networkTransport: WixiNetworkTransport?=null

    @Volatile
    private var logger : WixiLogger?= null

    /**
     * True from startSnap until the latest run reports, or until startSnap finds nothing to queue.
     * snap() uses it to choose between a fresh start and cancelAndRestart.
     */
    private val snapInProgress = AtomicBoolean(false)
    /**
     * Identity token of the latest processWorkflow call. Each run compares its own token with ===,
     * so a run replaced by a later snap finishes without reporting.
     */
    @Volatile
    private var activeRun: Any? = null
    /**
     * Replaced on every snap call, so a completion posted later goes to the most recent callback
     * rather than the one passed with that run.
     */
    @Volatile
    private var snapCallback: WixiSnapCompletionCallback? = null

    /**
     * Set when enroll returns, and null on timeout or failure. dispatchDiscover,
     * dispatchHeathCheck and ghd all branch on its status.
     */
    @Volatile
    private var enrollmentResult: EnrollmentResult? = null

    /**
     * Written only after dispatchDiscover's when has finished. While discovery is still running,
     * the workflow loop and logCheckpoint read discoveryDelegate.result instead.
     */
    @Volatile
    private var discoveryResult: DiscoveryResult? = null

    /**
     * Created by discover and counted down on the first discovery status change. Only the
     * checkpoint task waits on it, and the reporting run nulls it afterwards.
     */
    @Volatile
    private var discoveryLatch: CountDownLatch? = null

    /**
     * Plays the same role as discoveryResult for the health check, with
     * healthCheckDelegate.healthCheckResult as the live fallback.
     */
    @Volatile
    private var healthCheckResult: HealthCheckResult? = null

    /**
     * Created by healthCheck and counted down on the first onFetch. Its count of 1 makes later
     * fetches no-ops.
     */
    @Volatile
    private var healthCheckLatch: CountDownLatch? = null

    /**
     * The health check of the current run. cancel() and a new healthCheck call cancel it, and its
     * result is read while healthCheckResult is still null.
     */
    @Volatile
    private var healthCheckDelegate: HealthCheckDelegate? = null

    /**
     * The discovery of the current run. enableAdvancedDiscovery only acts while it is non-null.
     */
    @Volatile
    private var discoveryDelegate: DiscoveryDelegate? = null


    /**
     * Applies router credentials to the discovery that is already running rather than storing them
     * for a later snap; with no discoveryDelegate the call does nothing. A login starts only if
     * the delegate's result already lists a supported gateway. For example, a gateway list with no
     * supported entry still sets both fields on the delegate but starts no login.
     */
    public fun enableAdvancedDiscovery(username: String, password: String, completionCallback: WixiGatewayInteraction.LoginToRouterCompletedCallback? = null) {
        //execute login on separate thread
        executorService.execute {
            discoveryDelegate?.let { delegate ->
                val credentials = WixiRouterCredentials(username, password)
                delegate.routerCredentials = credentials
                delegate.giLoginCallback = completionCallback
                delegate.result.gatewayList?.let { gatewayList ->
                    //log in only when a supported gateway was discovered
                    if (gatewayList.firstOrNull { it.getIsSupportedGateway() } != null) {
                        // DiscoveryLoginCallback gets the same delegate whose routerCredentials
                        // and giLoginCallback were just set.
                        WixiGatewayInteraction.instance
                            .loginToRouter(credentials.username, credentials.password, DiscoveryLoginCallback(delegate))
                    }
                }
            }
        }
    }

    /**
     * Cancels asynchronously on the pool, so both delegates may still be running when this
     * returns. It leaves snapInProgress, activeRun and snapCallback untouched, so a running
     * workflow still reaches its terminal check and may still report.
     */
    public fun cancel(){
        executorService.execute {
            discoveryDelegate?.let {
                it.cancel()
                // Once the delegate is nulled, later status reads fall back to the stored result
                // or CANCELED, and enableAdvancedDiscovery does nothing.
                discoveryDelegate = null
            }
            healthCheckDelegate?.let {
                it.cancel()
                healthCheckDelegate = null
            }
        }
    }

    /**
     * Waits with no timeout. An interrupt or any other exception is only logged, and the caller
     * carries on as if the latch had opened.
     */
    private fun blockOnWait(blockingLatch: CountDownLatch) {
        try {
            blockingLatch.await()
        }catch (exception: InterruptedException) {
            SdkLogs.e("WixiSnap", "was interrupted", exception)
        }catch (exception: Exception) {
            SdkLogs.e("WixiSnap", "encountered exception", exception)
        }
    }

    /**
     * Returns this for chaining and never blocks the caller, because the workflow runs on the
     * pool. With an empty scope it reports NO_SCOPE for both parts with empty ids right away. If a
     * snap is already in progress, it cancels that one and starts again.
     */
    public fun snap(callback: WixiSnapCompletionCallback?=null): WixiSnap {
        snapCallback = callback

        // Null, empty or blank properties clear the file written by withAppProperties, so a snap
        // built without properties does not pick up values saved by an earlier withAppProperties
        // call.
        if(applicationProperties.isNullOrEmpty() || applicationProperties.isBlank()){
            //clear appProperties
            providers.context.getSharedPreferences("app_properties_prefs", Context.MODE_PRIVATE).edit().clear().apply()
        }

        val localHasScope = scope.isNotEmpty()
        val localHasRunnedSnap = snapInProgress.get()

        if(!localHasScope){
            notifySnapCompletion(WixiDiscovery.WixiDiscoveryStatus.NO_SCOPE, WixiHealthCheck.WixiHealthCheckStatus.NO_SCOPE, "", "", "")
            return this
        }

        if(localHasRunnedSnap)
            cancelAndRestart()
        else
            startSnap()

        return this
    }

    /**
     * cancel() only queues the cancellation, so startSnap can run before the old delegates are
     * cancelled. discover and healthCheck also cancel any existing delegate before creating a new
     * one.
     */
    private fun cancelAndRestart(){
        if(snapInProgress.get()) {
            cancel()
            snapInProgress.set(false)
        }
        startSnap()
    }

    private fun startSnap() {
        // Sets the flag, clears the previous results and captures the provider components; the
        // flag stays set only if processWorkflow was queued. If the flag is already set, the else
        // branch goes through cancelAndRestart, which clears it and calls back here once.
        if(!snapInProgress.get()) {
            snapInProgress.set(true)

            enrollmentResult = null
            discoveryResult = null
            healthCheckResult = null

            val localApiConsumer = providers.apiConsumer
            apiConsumer = localApiConsumer
            val localHandler = providers.mainThreadHandler
            handler = localHandler
            val localNetworkTransport = providers.networkTransport
            networkTransport = localNetworkTransport
            val localLogger = providers.logger
            logger = localLogger
            localLogger.addAppenders(loggingAppenders)

            var workflowQueued = false
            try {
                val partnerInfo = providers.partnerInfo
                // With invalid partner info, or an exception while checking or queuing, no
                // workflow starts and no completion callback is posted.
                if (validPartnerInfo(partnerInfo)) {
                    processWorkflow(localApiConsumer, localHandler, localNetworkTransport)
                    workflowQueued = true
                }
            } catch (e: Exception) {
                SdkLogs.e(
                    "WixiSnap",
                    "encountered exception",
                    e
                )
            } finally {
                // When no work was queued the flag is cleared here; otherwise the queued workflow
                // clears it when it completes.
                if (!workflowQueued) snapInProgress.set(false)
            }
        }else
            cancelAndRestart()
    }

    private fun processWorkflow(
        apiConsumer: WixiApiConsumer,
        handler: Handler,
        networkTransport: WixiNetworkTransport
    ) {
        // A fresh object per call, so === against activeRun tells this run apart from any run
        // started later.
        val run = Any()
        activeRun = run
        executorService.execute {
            val enrollmentLatch = CountDownLatch(1)
            // enroll counts enrollmentLatch down itself before returning, so the await below
            // returns at once. enrollmentResult is therefore set before either dispatch reads it.
            enrollmentResult = enroll(enrollmentLatch, apiConsumer, handler, networkTransport)

            blockOnWait(enrollmentLatch)

            // The count equals the scope size, and only a Discovery or Health entry counts it down
            // in the dispatch tasks. For example, a Builder with both scopes gives 2 and waits for
            // both dispatches. HealthBuilder's {Health} gives 1, and the discovery dispatch still
            // runs but does not count down.
            val startLatch = CountDownLatch(scope.size)

            // Both dispatch tasks run even when their part is out of scope. After a successful
            // enrollment the out-of-scope part stores a null result at once; otherwise it stores
            // the connectivity status.
            dispatchDiscover(startLatch, apiConsumer, handler, networkTransport)
            dispatchHeathCheck(startLatch, apiConsumer, handler, networkTransport)
            // A separate task, so the checkpoint log can wait for the first discovery status and
            // the first health fetch without holding up the flow. It only waits on latches that
            // discover and healthCheck have already created by the time it runs.
            executorService.execute {
                discoveryLatch?.apply {
                    blockOnWait(this)
                }
                healthCheckLatch?.apply{
                    blockOnWait(this)
                }

                logCheckpoint("WixiSnap started")
            }

            //counted down once the dispatched discovery and health check in scope have finished
            blockOnWait(startLatch)

            //at this point of time, lets fetch all the static currently available results
            val ghd = ghd()
            // The ids are read once, after startLatch has opened, and reused in the callback. They
            // are empty strings unless enrollment succeeded.
            val goId:String = ghd.goId
            val discoverId:String = ghd.discoveryId
            val healthId:String = ghd.healthId

            // Polls rather than waits, because a part can return without a result while its
            // delegate keeps running; a null status counts as finished, so a part with no result
            // or delegate never blocks. For example, if discovery times out at 75 s with internet
            // reachable, discoveryResult stays null and this loop reads discoveryDelegate.result
            // every 3 s until its status is terminal.
            while (true) {
                val terminalstate =
                    discoveryResult?.discoveryStatus ?: discoveryDelegate?.result?.discoveryStatus

                if (terminalstate == null || terminalstate.isTerminalState()) {
                    val healthterminalstate =
                        healthCheckResult?.healthCheckStatus ?: healthCheckDelegate?.healthCheckResult?.healthCheckStatus

                    if (healthterminalstate == null || healthterminalstate.isTerminalState()) {
                        // Falls back to CANCELED when neither the result nor a delegate has a
                        // status, for example discovery left out of scope after a successful
                        // enrollment.
                        val localDiscoveryStatus =
                            discoveryResult?.discoveryStatus ?: discoveryDelegate?.result?.discoveryStatus
                                ?: WixiDiscovery.WixiDiscoveryStatus.CANCELED

                        val localHealthCheckStatus =
                            healthCheckResult?.healthCheckStatus ?: healthCheckDelegate?.healthCheckResult?.healthCheckStatus
                                ?: WixiHealthCheck.WixiHealthCheckStatus.CANCELED

                        // A run that a later snap replaced ends without reporting, so the
                        // callback fires once, for the latest run.
                        if (activeRun === run) {
                            // Statuses and ids come from this run, while the callback is whichever
                            // one snap stored last.
                            notifySnapCompletion(localDiscoveryStatus, localHealthCheckStatus, goId, discoverId, healthId)

                            //reset the latches so that a later snap starts fresh
                            discoveryLatch = null
                            healthCheckLatch = null
                            // Cleared last. Only the run that still owns activeRun does this,
                            // because the flag and the latches otherwise belong to the run that
                            // replaced it.
                            snapInProgress.set(false)
                        }
                        return@execute
                    }
                }
                //give discovery and health check more time to finish
                Thread.sleep(3000)
                SdkLogs.s("WixiSnap", "Waiting for Health and Discovery to finish")
            }
        }
    }

    /**
     * Posts onCompleted to the main thread handler taken from the providers, also when no run
     * started (an empty scope). Without a callback nothing is delivered.
     */
    private fun notifySnapCompletion(discoveryStatus: WixiDiscovery.WixiDiscoveryStatus, healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus, goId: String, discoveryId: String, healthCheckId: String){
        snapCallback?.apply {
            (handler ?: providers.mainThreadHandler).post {
                // logCheckpoint runs on the handler's thread after onCompleted returns, and reads
                // the fields as they are at that moment.
                onCompleted(discoveryStatus, healthCheckStatus, goId, discoveryId, healthCheckId)
                logCheckpoint("Called callback's onCompleted")
            }
        }
    }

    /**
     * Maps the enrollment status to a discovery result; only SUCCESS actually runs discover.
     * NO_WIFI, FAILURE or NOT_INITIALIZED, and NO_INTERNET or a missing enrollment result become
     * fixed statuses with no data. For example, an enrollment that timed out leaves
     * enrollmentResult null, which reports NO_INTERNET.
     */
    private fun dispatchDiscover(blockingLatch: CountDownLatch, apiConsumer: WixiApiConsumer, handler: Handler, networkTransport: WixiNetworkTransport){
        executorService.execute {
            discoveryResult = when (enrollmentResult?.enrollmentStatus) {
                WixiCore.WixiEnrollmentStatus.NO_WIFI ->
                    DiscoveryResult(null, null, null, WixiDiscovery.WixiDiscoveryStatus.NO_WIFI)
                WixiCore.WixiEnrollmentStatus.FAILURE, WixiCore.WixiEnrollmentStatus.NOT_INITIALIZED ->
                    DiscoveryResult(null, null, null, WixiDiscovery.WixiDiscoveryStatus.NOT_ENROLLED)
                WixiCore.WixiEnrollmentStatus.SUCCESS ->
                    discover(apiConsumer, handler, networkTransport)
                WixiCore.WixiEnrollmentStatus.NO_INTERNET, null ->
                    DiscoveryResult(null, null, null, WixiDiscovery.WixiDiscoveryStatus.NO_INTERNET)
            }
            // Counts down only when Discovery is in scope, matching the scope-sized startLatch.
            // The result is stored first, so the workflow sees it once the latch opens.
            if (scope.contains(WixiScope.Discovery))
                blockingLatch.countDown()
        }
    }

    /**
     * Mirrors dispatchDiscover for the health check, using the same mapping from enrollment status
     * to a HealthCheckResult.
     */
    private fun dispatchHeathCheck(blockingLatch: CountDownLatch, apiConsumer: WixiApiConsumer, handler: Handler, networkTransport: WixiNetworkTransport){
        executorService.execute {
            healthCheckResult = when (enrollmentResult?.enrollmentStatus) {
                WixiCore.WixiEnrollmentStatus.NO_WIFI ->
                    HealthCheckResult(null, null, null, null, WixiHealthCheck.WixiHealthCheckStatus.NO_WIFI)
                WixiCore.WixiEnrollmentStatus.FAILURE, WixiCore.WixiEnrollmentStatus.NOT_INITIALIZED ->
                    HealthCheckResult(null, null, null, null, WixiHealthCheck.WixiHealthCheckStatus.NOT_ENROLLED)
                WixiCore.WixiEnrollmentStatus.SUCCESS ->
                    healthCheck(apiConsumer, handler, networkTransport)
                WixiCore.WixiEnrollmentStatus.NO_INTERNET, null ->
                    HealthCheckResult(null, null, null, null, WixiHealthCheck.WixiHealthCheckStatus.NO_INTERNET)
            }
            // Counts down only when Health is in scope, after healthCheckResult has been stored.
            if (scope.contains(WixiScope.Health))
                blockingLatch.countDown()
        }
    }

    /**
     * Submits EnrollmentTask with the enrollment callback and waits up to 30 s for its result. It
     * returns null on an interrupt, a timeout or any other exception; only that last case also
     * sends an Enrollment failure message through the logger. The latch is counted down in finally
     * and, if there is no result, once more, which has no further effect on a count of 1.
     */
    private fun enroll(blockingLatch: CountDownLatch, apiConsumer: WixiApiConsumer, handler: Handler, networkTransport: WixiNetworkTransport): EnrollmentResult? {
        var enrollmentResult: EnrollmentResult? = null
        val enrollmentFuture: Future<*> = executorService.submit(EnrollmentTask(apiConsumer, handler, networkTransport, enrollmentCallback))
        SdkLogs.i("WixiSnap", "enrolling future: $enrollmentFuture")
        try {
            enrollmentResult = enrollmentFuture.get(30, TimeUnit.SECONDS) as EnrollmentResult?
        } catch (exception: InterruptedException) {
            SdkLogs.e("WixiSnap", "was interrupted", exception)
        } catch (exception: TimeoutException) {
            SdkLogs.e("WixiSnap", "timed out", exception)
        } catch (exception: Exception) {
            SdkLogs.e("WixiSnap", "encountered exception", exception)
            logger?.apply {
                onLog(
                    WixiLogMessage(
                        WixiLogger.formatter.format(
                            Date()
                        ), "Enrollment failure", WixiLogLevel.Error, WixiErrorCode.EnrollRequestFailure, WixiCategory.Generic, "WixiSnap"
                    )
                )
            }
        } finally {
            blockingLatch.countDown()
        }
        //if we have exception or don't have enrollment result
        if (enrollmentResult == null)
            blockingLatch.countDown()
        return enrollmentResult
    }

    /**
     * Returns the ids from apiConsumer only after a successful enrollment. In every other case,
     * and for any null id, the field is an empty string, so GHD never holds null.
     */
    private fun ghd(): GHD {
        var goId = ""
        var discoverId = ""
        var healthId : String? = ""
        if (enrollmentResult?.enrollmentStatus == WixiCore.WixiEnrollmentStatus.SUCCESS) {
            goId = apiConsumer?.goId ?: ""
            discoverId = apiConsumer?.discoverId ?: ""
            healthId = apiConsumer?.healthId ?: ""
        }
        return GHD(goId = goId, discoveryId = discoverId, healthId = healthId ?: "")

    }

    /**
     * Returns null without starting anything when Discovery is out of scope. Otherwise it cancels
     * a previous delegate, creates a fresh latch, starts a discovery session and runs a new
     * DiscoveryDelegate on the pool, waiting up to 75 s for its result.
     */
    private fun discover(apiConsumer: WixiApiConsumer, handler: Handler, networkTransport: WixiNetworkTransport): DiscoveryResult? {
        if (!scope.contains(WixiScope.Discovery)) return null
        discoveryDelegate?.cancel()
        discoveryLatch = CountDownLatch(1)

        // Wraps the caller's callback so that the first status change opens discoveryLatch. Every
        // event is still forwarded, and a null caller callback simply drops them.
        val discoveryCallbackDelegate = object : WixiDiscovery.DiscoveryCallback{
            override fun onDeviceDiscovery(wixiDeviceList: ArrayList<WixiDevice>?) {
                discoveryCallback?.onDeviceDiscovery(wixiDeviceList)
            }

            override fun onDiscoveryStatusChange(wixiDiscoveryStatus: WixiDiscovery.WixiDiscoveryStatus) {
                discoveryLatch?.countDown()
                discoveryCallback?.onDiscoveryStatusChange(wixiDiscoveryStatus)
            }

            override fun onGatewayDiscovery(wixigatewayList: ArrayList<WixiGateway>?) {
                discoveryCallback?.onGatewayDiscovery(wixigatewayList)
            }

            override fun onTipFetchCompletion(wixiTipsList: ArrayList<WixiTip>?) {
                discoveryCallback?.onTipFetchCompletion(wixiTipsList)
            }

        }

        apiConsumer.initDiscoverySession()

        // Stored in the field before submission, so cancel, enableAdvancedDiscovery and the
        // workflow's fallback status reads can reach it while it runs. Credentials set through
        // withAppProperties' sibling withAdvancedDiscovery arrive here through the constructor.
        discoveryDelegate = DiscoveryDelegate(apiConsumer, handler, providers.context, networkTransport, executorService, discoveryCallbackDelegate, wixiRouterCredentials, advancedDiscoveryCallback, discoveryTechs)

        val discoveryFuture: Future<*> = executorService.submit(discoveryDelegate)
        SdkLogs.i("WixiSnap", "discovery future: $discoveryFuture")
        var discoveryResult: DiscoveryResult? = null
        try {
            discoveryResult = discoveryFuture.get(75, TimeUnit.SECONDS) as DiscoveryResult?
        } catch (exception: InterruptedException) {
            SdkLogs.e("WixiSnap", "was interrupted", exception)
        } catch (exception: TimeoutException) {
            SdkLogs.e("WixiSnap", "timed out", exception)
        } catch (exception: Exception) {
            SdkLogs.e("WixiSnap", "encountered exception", exception)
        } finally{
            // With no result, network state picks the status: no transport gives NO_WIFI and
            // unreachable internet gives NO_INTERNET. Otherwise the result stays null, and the
            // workflow polls the delegate's live status.
            if (discoveryResult == null){
                //if unable to fetch result, fall back to the connectivity status
                discoveryResult = if (networkTransport.hasNoTransport())
                    DiscoveryResult(null, null, null, WixiDiscovery.WixiDiscoveryStatus.NO_WIFI)
                else if (networkTransport.isInternetUnreachable())
                    DiscoveryResult(null, null, null, WixiDiscovery.WixiDiscoveryStatus.NO_INTERNET)
                else
                    discoveryResult
            }
        }
        return discoveryResult
    }

    /**
     * Same shape as discover for the health check: it returns null when Health is out of scope,
     * and otherwise waits up to 60 s for a new HealthCheckDelegate.
     */
    private fun healthCheck(apiConsumer: WixiApiConsumer, handler: Handler, networkTransport: WixiNetworkTransport): HealthCheckResult? {
        if (!scope.contains(WixiScope.Health)) return null
        healthCheckDelegate?.cancel()
        healthCheckLatch = CountDownLatch(1)

        // The first onFetch opens healthCheckLatch, and every fetch is forwarded to the caller's
        // health callback.
        val healthCheckCallbackDelegate = object: WixiHealthCheck.HealthCallback{
            override fun onFetch(healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus, wixiHealthItem: WixiHealthItem?, wixiTipsList: ArrayList<WixiTip>?) {
                healthCheckLatch?.countDown()
                healthCallback?.onFetch(healthCheckStatus, wixiHealthItem, wixiTipsList)
            }

        }

        apiConsumer.initHealthSession()
        // This path runs only after a successful enrollment, so ghd() here returns apiConsumer's
        // healthId as it stands after initHealthSession, or an empty string.
        healthCheckDelegate = HealthCheckDelegate(apiConsumer, networkTransport, handler, providers.context, executorService, healthCheckCallbackDelegate, venueIdCallback, networkSpeedCheckListener, ghd().healthId, healthCheckTypeList)
        val healthCheckFuture: Future<*> = executorService.submit(healthCheckDelegate)
        SdkLogs.i("WixiSnap", "health future: $healthCheckFuture")
        var healthCheckResult: HealthCheckResult? = null
        try {
            healthCheckResult = healthCheckFuture.get(60, TimeUnit.SECONDS) as HealthCheckResult?
        } catch (exception: InterruptedException) {
            SdkLogs.e("WixiSnap", "was interrupted", exception)
        } catch (exception: TimeoutException) {
            SdkLogs.e("WixiSnap", "timed out", exception)
        } catch (exception: Exception) {
            SdkLogs.e("WixiSnap", "encountered exception", exception)
        } finally{
            // Same fallback as discover: NO_WIFI without a transport, NO_INTERNET when
            // unreachable, and otherwise null so the workflow polls the delegate.
            if (healthCheckResult == null){
                //if unable to fetch result, fall back to the connectivity status
                healthCheckResult = if (networkTransport.hasNoTransport())
                    HealthCheckResult(null, null, null, null, WixiHealthCheck.WixiHealthCheckStatus.NO_WIFI)
                else if (networkTransport.isInternetUnreachable())
                    HealthCheckResult(null, null, null, null, WixiHealthCheck.WixiHealthCheckStatus.NO_INTERNET)
                else
                    healthCheckResult
            }
        }
        return healthCheckResult
    }

    /**
     * Returns true only when all four fields are non-blank. If all four are blank, it reports a
     * missing or corrupt wixi_sdk.json; otherwise it names the first blank field in the order
     * appId, appSecret, id, secret. For example, with only partnerAppId set it reports
     * partnerAppSecret and returns false. Messages go out only through logger, which startSnap
     * sets before calling this.
     */
    private fun validPartnerInfo(partnerInfo: PartnerInfo): Boolean {
        if( partnerInfo.partnerAppId.isBlank() &&
            partnerInfo.partnerAppSecret.isBlank() &&
            partnerInfo.partnerId.isBlank() &&
            partnerInfo.partnerSecret.isBlank()
        ) {
            logger?.apply {
                onLog( WixiLogMessage( WixiLogger.formatter.format( Date() ), "Missing or corrupt wixi_sdk.json",
                    WixiLogLevel.Error, WixiErrorCode.PartnerInfoJsonFileMissing, WixiCategory.Generic, "WixiSnap" ) )
            }
            return false
        }
        if( partnerInfo.partnerAppId.isBlank() ) {
            logger?.apply {
                onLog( WixiLogMessage( WixiLogger.formatter.format( Date() ), "Missing partnerAppId in wixi_sdk.json",
                    WixiLogLevel.Error, WixiErrorCode.PartnerInfoJsonFileMissing, WixiCategory.Generic, "WixiSnap" ) )
            }
            return false
        }
        if( partnerInfo.partnerAppSecret.isBlank() ) {
            logger?.apply {
                onLog( WixiLogMessage( WixiLogger.formatter.format( Date() ), "Missing partnerAppSecret in wixi_sdk.json",
                    WixiLogLevel.Error, WixiErrorCode.PartnerInfoJsonFileMissing, WixiCategory.Generic, "WixiSnap" ) )
            }
            return false
        }
        if( partnerInfo.partnerId.isBlank() ) {
            logger?.apply {
                onLog( WixiLogMessage( WixiLogger.formatter.format( Date() ), "Missing partnerId in wixi_sdk.json",
                    WixiLogLevel.Error, WixiErrorCode.PartnerInfoJsonFileMissing, WixiCategory.Generic, "WixiSnap" ) )
            }
            return false
        }
        if( partnerInfo.partnerSecret.isBlank() ) {
            logger?.apply {
                onLog( WixiLogMessage( WixiLogger.formatter.format( Date() ), "Missing partnerSecret in wixi_sdk.json",
                    WixiLogLevel.Error, WixiErrorCode.PartnerInfoJsonFileMissing, WixiCategory.Generic, "WixiSnap" ) )
            }
            return false
        }
        return true
    }

    /**
     * Takes each status from the stored result, else from the delegate's live result, else an
     * empty string, and adds the three ids from ghd.
     */
    private fun logCheckpoint( checkpoint: String) {
        val discoveryStatusName = discoveryResult?.discoveryStatus?.name ?: (discoveryDelegate?.result?.discoveryStatus?.name ?: "")
        val healthCheckStatusName: String = healthCheckResult?.healthCheckStatus?.name ?:
        (healthCheckDelegate?.healthCheckResult?.healthCheckStatus?.name ?: "")
        val ghd = ghd()
        val goId = ghd.goId
        val discoveryId = ghd.discoveryId
        val healthId = ghd.healthId


        val builder = StringBuilder()
        .append( checkpoint ).append(". Discovery status: ").append( discoveryStatusName )
            .append(", Health Check Status: ").append( healthCheckStatusName )
            .append(", goId: ").append( goId )
            .append(", discoverId: ").append( discoveryId )
            .append(", healthId: ").append( healthId )
        SdkLogs.s( "WixiSnap", builder.toString() )
    }

    @Keep
    public data class GHD(
        val goId: String = "",
        val discoveryId: String =  "",
        val healthId: String = ""
    )


    /**
     * Builds a snap on the Wi-Fi transport with a scope chosen by the caller; callbacks and
     * credentials left unset are passed as null. The scope starts empty, and an empty scope makes
     * snap report NO_SCOPE at once.
     */
    public class Builder(incomingContext: Context, settings: WixiSnapSettings) {
        /**
         * The application context is used so the snap does not hold on to an Activity.
         */
        private val context: Context = incomingContext.applicationContext
        private val scopeSet: MutableSet<WixiScope> = HashSet()
        private var enrollmentCallbackStatus: WixiCore.EnrollmentCompleteCallbackWithStatus? = null
        private var discoveryCallback: WixiDiscovery.DiscoveryCallback? = null
        private var healthCallback: WixiHealthCheck.HealthCallback? = null
        private var speedCheckListener: NetworkSpeedCheckListener? = null
        private var venueIdCallback: WixiHealthCheck.WixiVenueIdCallback? = null
        private var wixiRouterCredentials: WixiRouterCredentials? = null
        private var advancedDiscoveryCallback: WixiGatewayInteraction.LoginToRouterCompletedCallback? = null
        private val loggingAppenders: MutableList<WixiLogger.Companion.WixiAppender> = LinkedList()
        private var discoveryTechs: MutableList<DiscoveryTech> = ArrayList()
        private var healthCheckTypeList: MutableList<HealthTech> = ArrayList()
        private var appProperties = ""
        private var settings: WixiSnapSettings = settings

        /**
         * Replaces any earlier scope rather than adding to it; the tech setters below behave the
         * same way.
         */
        public fun withScope(scopeSet: Set<WixiScope>): Builder {
            this.scopeSet.clear()
            this.scopeSet.addAll(scopeSet)
            return this
        }

        public fun withDiscoveryTechs(techs: List<DiscoveryTech>): Builder {
            this.discoveryTechs.clear()
            this.discoveryTechs.addAll(techs)
            return this
        }

        public fun withHealthTechs(techs: List<HealthTech>): Builder {
            this.healthCheckTypeList.clear()
            this.healthCheckTypeList.addAll(techs)
            return this
        }

        public fun withEnrollment(enrollmentCallbackStatus: WixiCore.EnrollmentCompleteCallbackWithStatus): Builder {
            this.enrollmentCallbackStatus = enrollmentCallbackStatus
            return this
        }

        public fun withDiscovery(discoveryCallback: WixiDiscovery.DiscoveryCallback): Builder {
            this.discoveryCallback = discoveryCallback
            return this
        }

        public fun withHealth(healthCallback: WixiHealthCheck.HealthCallback, venueIdCallback: WixiHealthCheck.WixiVenueIdCallback? = null): Builder {
            this.healthCallback = healthCallback
            this.venueIdCallback = venueIdCallback
            return this
        }

        public fun withSpeedCheck(speedCheckListener: NetworkSpeedCheckListener): Builder {
            this.speedCheckListener = speedCheckListener
            return this
        }

        /**
         * These credentials go into the DiscoveryDelegate that discover creates.
         * enableAdvancedDiscovery, by contrast, applies credentials to a discovery that is already
         * running.
         */
        public fun withAdvancedDiscovery(username: String, password: String, completion: WixiGatewayInteraction.LoginToRouterCompletedCallback? = null): Builder {
            this.wixiRouterCredentials = WixiRouterCredentials(username, password)
            this.advancedDiscoveryCallback = completion
            return this
        }

        /**
         * Each call adds one more appender, and the logger receives the list when a snap starts.
         */
        public fun withLog(logLevel: WixiLogLevel, logCallback: WixiLogCallback): Builder {
            loggingAppenders.add( WixiLogger.Companion.WixiAppender(logLevel, logCallback) )
            return this
        }

        /**
         * Saves the string under appProps right away with apply(), before build. A snap whose
         * properties are blank clears that file when snap() is called.
         */
        public fun withAppProperties(appProperties: String): Builder {
            this.appProperties = appProperties
            val sharedPrefs: SharedPreferences = context.getSharedPreferences("app_properties_prefs", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPrefs.edit()
            editor.putString("appProps", appProperties)
            editor.apply()
            return this
        }

        /**
         * An empty tech list means every tech: all DiscoveryTech and HealthTech values fill a list
         * left empty, so the delegates never receive an empty list.
         */
        public fun build(): WixiSnap {
            val localSdkComponents = SdkComponents(context, DefaultProviders.wifiTransport, settings)

            if(healthCheckTypeList.isEmpty())
                healthCheckTypeList = HealthTech.values().toMutableList()

            if(discoveryTechs.isEmpty())
                discoveryTechs = DiscoveryTech.values().toMutableList()

            return WixiSnap(
                scopeSet,
                enrollmentCallbackStatus,
                discoveryCallback,
                healthCallback,
                speedCheckListener,
                venueIdCallback,
                wixiRouterCredentials,
                advancedDiscoveryCallback,
                loggingAppenders,
                localSdkComponents,
                appProperties,
                discoveryTechs,
                healthCheckTypeList
            )
        }

    }

    /**
     * Builds a health-only snap: the scope is fixed to Health, with no discovery callback, router
     * credentials or discovery techs. The transport set handed to SdkComponents starts empty and
     * is set by onWifiNetwork or onCellularNetwork, with the later call winning.
     */
    public class HealthBuilder(incomingContext: Context, private val healthCallback: WixiHealthCheck.HealthCallback, private val venueIdCallback: WixiHealthCheck.WixiVenueIdCallback?=null, settings: WixiSnapSettings) {
        private val context: Context = incomingContext.applicationContext
        private var enrollmentCallbackStatus: WixiCore.EnrollmentCompleteCallbackWithStatus? = null
        private var speedCheckListener: NetworkSpeedCheckListener? = null
        private val loggingAppenders: MutableList<WixiLogger.Companion.WixiAppender> = LinkedList()
        private var healthCheckTypeList: MutableList<HealthTech> = ArrayList()
        private var appProperties = ""
        private var expectedTransport = emptySet<Int>()
        private var settings: WixiSnapSettings = settings

        public fun onWifiNetwork(): HealthBuilder {
            expectedTransport = DefaultProviders.wifiTransport
            return this
        }

        public fun onCellularNetwork(): HealthBuilder {
            expectedTransport = DefaultProviders.cellularTransport
            return this
        }

        public fun withHealthTechs(techs: List<HealthTech>): HealthBuilder {
            healthCheckTypeList.clear()
            healthCheckTypeList.addAll(techs)
            return this
        }

        public fun withEnrollment(enrollmentCallbackStatus: WixiCore.EnrollmentCompleteCallbackWithStatus): HealthBuilder {
            this.enrollmentCallbackStatus = enrollmentCallbackStatus
            return this
        }

        public fun withSpeedCheck(speedCheckListener: NetworkSpeedCheckListener): HealthBuilder {
            this.speedCheckListener = speedCheckListener
            return this
        }

        public fun withLog(logLevel: WixiLogLevel, logCallback: WixiLogCallback): HealthBuilder {
            loggingAppenders.add( WixiLogger.Companion.WixiAppender(logLevel, logCallback) )
            return this
        }

        public fun withAppProperties(appProperties: String): HealthBuilder {
            this.appProperties = appProperties
            val sharedPrefs: SharedPreferences = context.getSharedPreferences("app_properties_prefs", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPrefs.edit()
            editor.putString("appProps", appProperties)
            editor.apply()
            return this
        }

        /**
         * Fills an empty health tech list with every HealthTech value. With the Health-only scope,
         * startLatch counts 1, and after a successful enrollment the reported discovery status is
         * CANCELED.
         */
        public fun build(): WixiSnap {
            val localSdkComponents = SdkComponents(context, expectedTransport, settings)
            if(healthCheckTypeList.isEmpty())
                healthCheckTypeList = HealthTech.values().toMutableList()

            return WixiSnap(
                setOf(WixiScope.Health),
                enrollmentCallbackStatus,
                null,
                healthCallback,
                speedCheckListener,
                venueIdCallback,
                null,
                null,
                loggingAppenders,
                localSdkComponents,
                appProperties,
                listOf(),
                healthCheckTypeList
            )

        }
    }

}
