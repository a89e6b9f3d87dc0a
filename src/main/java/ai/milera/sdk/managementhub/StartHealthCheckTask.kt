/*
 * Runs enrollment in the background and, when it yields a non-empty client id and a context is
 * given, starts a HealthCheckTask and a HealthResultsTask. Progress reaches the UI through
 * applyProgress. The first call comes from onPreExecute with a bare RUNNING status, and later
 * calls come from HealthCheckProgressListener. Each call posts a kind 0 EnrollmentTask2 to the
 * main handler, which calls healthDelegate.onFetch. The health item, tip list and stopped flag are
 * shared with the listener. The listener reads and writes them between its fetch steps, and a lost
 * network sets stopped.
 */
package ai.milera.sdk.managementhub

import ai.milera.sdk.api.Enrollment
import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheckListener
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.HealthSchedulerCallback
import ai.milera.sdk.wixicore.WixiHealthCheck
import ai.milera.sdk.wixicore.WixiHealthItem
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.wixicore.WixiTip
import android.content.Context
import android.os.AsyncTask
import android.os.Handler

internal class StartHealthCheckTask(val apiConsumer: WixiApiConsumer,
                           val networkTransport: WixiNetworkTransport,
                           healthSchedulerCallback: HealthSchedulerCallback,
                           val healthDelegate: HealthCheckDelegate,
                           val progressDelegate : HealthCheckDelegate,
                           val speedCheckListener: NetworkSpeedCheckListener?,
                           val healthId: String,
                           val healthCheckTypeList : List<HealthTech>): AsyncTask<Context?, HealthOnProgressDetails?, Any?>() {

    val logTag = "StartHealthCkTask"
    /**
     * The latest health item and tips, written by the listener and by applyProgress; they stay
     * null until something is fetched.
     */
    var healthItem: WixiHealthItem? = null
    var tipsList: List<WixiTip>? = null
    var stopped = false
    val callback: HealthSchedulerCallback = healthSchedulerCallback
    var healthTask: HealthCheckTask? = null
    var speedTask: HealthResultsTask? = null
    /**
     * Lazy, so the main-looper Handler is only built the first time applyProgress runs.
     */
    val mainHandler: Lazy<Any> = lazy(MainHandlerFactory.MAIN_HANDLER_FACTORY)

    /**
     * Only the first value is used, and a null first value is skipped. A null item or tip list in
     * the payload keeps the cached value.
     */
    fun applyProgress(vararg values: HealthOnProgressDetails?) {
        values[0]?.let {
            val applyProgressTask = EnrollmentTask2(0, this, it)
            (this.mainHandler.value as Handler).post(applyProgressTask)
            it.wixiHealthItem?.let{newValue -> healthItem = newValue}
            it.wixiTipsList?.let{newValue -> this.tipsList = newValue}
        }
    }

    override fun doInBackground(vararg params: Context?): Any? {
        val localApiConsumer = apiConsumer
        val localNetworkTransport = networkTransport
        SdkLogs.i("${logTag}", "Executing doInBackground")
        if (stopped) return Unit
        try {
            // One count per check type. With an empty type list the latch starts at zero, and
            // every listener update skips its fetch.
            val latch = java.util.concurrent.CountDownLatch(healthCheckTypeList.size)
            val listener = HealthCheckProgressListener(this, latch)
            // go forward if we have client id
            val enrollment: Enrollment? = localApiConsumer.enroll()
            if (enrollment != null) {
                val cid = enrollment.clientId
                if (cid != null && cid.length > 0) {
                    if (stopped || isCancelled) {
                        return Unit
                    }
                    // With no params this index throws, and the generic catch below logs it.
                    val ctx = params[0]
                    if (ctx != null) {
                        //prepare tasks
                        val healthCheckTask = HealthCheckTask(this.apiConsumer,
                                                              this.networkTransport,
                                                              callback = listener,
                                                              venueIdCallback = this.progressDelegate,
                                                              networkSpeedListener = this.speedCheckListener,
                                                              context = ctx,
                                                              healthId = healthId,
                                                              healthCheckTypes =  healthCheckTypeList)

                        healthCheckTask.execute(ctx)
                        // The child tasks are kept in healthTask and speedTask after they are
                        // started.
                        healthTask = healthCheckTask
                        val httpMeasureAndResultsTask = HealthResultsTask(localApiConsumer, localNetworkTransport, healthDelegate)
                        httpMeasureAndResultsTask.execute(ctx)
                        speedTask = httpMeasureAndResultsTask
                    }
                }
            }
        } catch (e: Exception) {
            SdkLogs.e("${logTag}", "encountered exception", e)
            // stop only when the network is gone
            if (localNetworkTransport.hasNoTransport() || localNetworkTransport.isInternetUnreachable()) {
                stopped = true
            }
        }
        return Unit
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // The first progress carries only RUNNING, with no health item or tips.
        val payload = HealthOnProgressDetails(
            WixiHealthCheck.WixiHealthCheckStatus.RUNNING
        )
        applyProgress(payload)
    }

    override fun onProgressUpdate(vararg progress: HealthOnProgressDetails?) {
        // Every update is forwarded, but applyProgress only uses the first one.
        applyProgress(*progress)
    }
}
