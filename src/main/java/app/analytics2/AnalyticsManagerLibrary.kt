package app.analytics2

import android.content.Context
import android.os.SystemClock
import androidx.core.os.bundleOf
import app.channel.ActionContext
import app.channel.Navigator
import app.channel.NoOpCancellable
import app.channel.Outcome
import app.clientsettings.ClientSettings
import app.device.DeviceInfo
import app.diagnostics.ErrorHandler
import app.errormapping.ErrorAdapter
import app.json.decode.ModelJsonDecoder
import app.json.decode.NetworkingEnvironment
import app.json.decode.ResponseSerializer
import app.json.decode.UserDataStore
import app.listeners.TimestampListener
import app.logdispatch.LogSender
import app.logging.EventLogger
import app.logging.LogEncodingError
import app.logging.LogLevel
import app.network.CallBuilder
import network.LoggingRouter
import network.TargetCallback
import app.ranges.IndexRange
import app.retry.Failure2
import app.retry.Result2
import app.retry.Success
import app.servicetasks.ServiceTask
import app.tasks.TaskExecutors
import app.telemetry.TelemetryBatch
import app.telemetry.TelemetryCall
import app.telemetry.TelemetryOptions
import app.telemetryclient.TelemetryClient
import app.tostring.ValueNode
import app.util2.LogFlows
import com.renratro.titan.serialization.DecoderError
import com.renratro.titan.subsystems.log.ExpandedLogItem
import com.renratro.titan.subsystems.log.LogItem
import com.renratro.titan.subsystems.log.Source
import com.google.firebase.analytics.FirebaseAnalytics
import consent.ConfigFlags
import consent.MeasurementRuntime
import consent.MeasurementService
import consent.NetworkCallback
import consent.StatusUpdate
import consent.UploadBatch
import consent.UploadCallback
import consent.UploadRow
import consent.UploadScheduler
import consent.UploadStatus
import java.io.IOException
import java.lang.reflect.Method
import java.net.URI
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Date
import java.util.Objects
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

// The library kinds of AnalyticsManager (0, 2-6, 9, 10: Firebase/GMS measurement internals),
// moved here verbatim; kept out of the build. AnalyticsManager keeps the app kinds 1, 7 and 8.
class AnalyticsManager : EventLogger, UploadCallback, NetworkCallback {


    /**
     * Set by each constructor (0 to 10) and decides how first, second and third are read. Methods
     * cast the slots, so calling one on the wrong kind throws ClassCastException.
     */
    val kind: Int
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    constructor() {
        kind = 0
    }


    /**
     * Expects kind 4: first is the UploadScheduler, second the AtomicReference and third the
     * UploadRow.
     */
    override fun onUploadComplete(status: Int, error: IOException?, body: ByteArray?) {
        val scheduler = first as UploadScheduler
        scheduler.checkOnWorkerThread()
        val row = third as UploadRow
        val uploadStatus: UploadStatus
        // 200, 204 and 304 without an exception count as a successful upload
        if ((status == 200 || status == 204 || status == 304) && error == null) {
            val log = (scheduler.runtime as MeasurementRuntime).log
            MeasurementRuntime.ensureInitialized(log)
            log.verbose.logWithValue(row.rowId, "[sgtm] Upload succeeded for row_id")
            uploadStatus = UploadStatus.SUCCESS
        } else {
            val log = (scheduler.runtime as MeasurementRuntime).log
            MeasurementRuntime.ensureInitialized(log)
            log.warning.logFormatted("[sgtm] Upload failed for row_id. response, exception", row.rowId, status, error)
            // Statuses in the comma-separated backoffStatusCodes flag get BACKOFF instead of
            // FAILURE. For example, a flag of "429,503" makes a 503 back off.
            if ((ConfigFlags.backoffStatusCodes.get(null) as String).split(",").contains(status.toString())) {
                uploadStatus = UploadStatus.BACKOFF
            } else {
                uploadStatus = UploadStatus.FAILURE
            }
        }
        val statusRef = second as AtomicReference<Any?>
        val client = (scheduler.runtime as MeasurementRuntime).serviceClient()
        val rowId = row.rowId
        val update = StatusUpdate(uploadStatus.value(), rowId, row.metadata)
        client.checkOnWorkerThread()
        client.checkInitialized()
        val target = client.resolveTarget(true)
        client.post(ServiceTask(client, target, update, 10, false))
        val log = (scheduler.runtime as MeasurementRuntime).log
        MeasurementRuntime.ensureInitialized(log)
        log.verbose.logWithValues(rowId, "[sgtm] Updated status for row_id", uploadStatus)
        // Sets the status and calls notifyAll under the reference's own monitor, which wakes
        // threads waiting on statusRef.
        synchronized(statusRef) {
            statusRef.set(uploadStatus)
            (statusRef as java.lang.Object).notifyAll()
        }
    }

    fun build(): TokenResponse {
        if (!"".isEmpty()) {
            throw IllegalStateException("Missing required properties:" + "")
        }
        return TokenResponse(first as String?, second as Long?, third as ResponseStatus?)
    }

    /**
     * Kind 5 hands the whole response to onBatchUploaded. Any other kind is read as kind 6, with
     * second an UploadBatch.
     */
    override fun onNetworkResponse(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<Any?, Any?>?) {
        when (kind) {
            5 -> {
                val batches = second as ArrayList<*>?
                (third as MeasurementService).onBatchUploaded(true, status, error, body, first as String?, batches)
                return
            }
            else -> {
                val service = third as MeasurementService
                service.worker().checkOnWorkerThread()
                service.prepareUpload()
                var responseBody = body
                try {
                    if (responseBody == null) {
                        // A null body becomes empty, so the failure preview below never decodes
                        // null.
                        responseBody = ByteArray(0)
                    }
                    val batchId = (second as UploadBatch).rowId
                    val appId = first as String?
                    if ((status == 200 || status == 204) && error == null) {
                        // Reached only on 200 or 204 without an exception. Unlike
                        // onUploadComplete, a 304 goes to the retry branch.
                        val store = service.store
                        MeasurementService.checkInitialized(store)
                        store.removeBatch(batchId)
                        service.log().verbose.logWithValues(appId, "Successfully uploaded batch from upload queue. appId, status", status)
                        val network = service.network
                        MeasurementService.checkInitialized(network)
                        if (network.isNetworkConnected()) {
                            val pendingStore = service.store
                            MeasurementService.checkInitialized(pendingStore)
                            // With a connection and more pending data, the upload continues at
                            // once and skips scheduleNextUpload. The finally block still runs.
                            if (pendingStore.hasPendingData(appId)) {
                                service.uploadPending(appId)
                                return
                            }
                        }
                        service.scheduleNextUpload()
                    } else {
                        val text = String(responseBody, StandardCharsets.UTF_8)
                        // Keeps at most 32 characters: a 100-character body gives its first 32, a
                        // 10-character body all 10. When an exception is present, it is logged
                        // instead.
                        val preview = text.substring(0, Math.min(32, text.length))
                        service.log().notice.logFormatted(
                            "Network upload failed. Will retry later. appId, status, error",
                            appId,
                            status,
                            error ?: preview
                        )
                        val store = service.store
                        MeasurementService.checkInitialized(store)
                        store.markBatchForRetry(batchId)
                        service.scheduleNextUpload()
                    }
                } finally {
                    // Runs on every exit, including the early return, so uploading is cleared and
                    // finishUpload is called once per response.
                    service.uploading = false
                    service.finishUpload()
                }
            }
        }
    }


    /**
     * Expects kind 3: second is the TelemetryClient and third the AtomicLong of the last report.
     * Synchronized, so callers check and send one at a time.
     */
    @Synchronized
    fun throttledRefresh(resultCode: Int, latency: Int, startTime: Long, endTime: Long) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // -1 means nothing has been reported yet. The gap must exceed 1800000 ms: with a last
        // report at 1000000, a call at 2800000 sends nothing and one at 2800001 sends. The time is
        // not stored here; it goes to TimestampListener.
        val lastAttempt = third as AtomicLong
        // report at most once every 30 minutes
        if (lastAttempt.get() == -1L || elapsedRealtime - lastAttempt.get() > 1800000L) {
            val client = second as TelemetryClient
            val list = Arrays.asList(
                TelemetryCall(
                    36301,
                    resultCode,
                    0,
                    startTime,
                    endTime,
                    null,
                    null,
                    0,
                    latency
                )
            )
            val task = client.log(TelemetryBatch(0, list))
            val listener = TimestampListener(this, elapsedRealtime)
            task.addListener(TaskExecutors.DEFAULT, listener)
            return
        }
    }

    override fun toString(): String {
        // Kind 10 prints name{v1, v2}. The node in second is a head whose own value is never
        // printed.
        when (kind) {
            10 -> {
                val sb = StringBuilder(32)
                sb.append(first as String?)
                sb.append('{')
                var node = (second as ValueNode).next as ValueNode?
                var str = ""
                while (node != null) {
                    val obj: Any? = node.value
                    sb.append(str)
                    if (obj != null && obj.javaClass.isArray) {
                        // An array is wrapped, deep-printed, and its outer brackets dropped. An
                        // int array of 1 and 2 prints [1, 2] instead of its type and hash.
                        val deepToString: String = Arrays.deepToString(arrayOf<Any?>(obj))
                        sb.append(deepToString, 1, deepToString.length - 1)
                    } else {
                        sb.append(obj)
                    }
                    node = node.next as ValueNode?
                    str = ", "
                }
                return sb.append('}').toString()
            }
            else -> return super.toString()
        }
    }


    /**
     * Kind 2: first and third hold the two strings and second the byte array. Parameters are named
     * for their slots, not their position.
     */
    constructor(first: String?, third: String?, second: ByteArray?) {
        kind = 2
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * Kind 4, read by onUploadComplete.
     */
    constructor(scheduler: UploadScheduler?, statusRef: AtomicReference<*>?, row: UploadRow?) {
        kind = 4
        first = scheduler
        second = statusRef
        third = row
    }

    /**
     * Kind 3: third starts at -1, so the first throttledRefresh call always reports.
     */
    constructor(context: Context, runtime: MeasurementRuntime?) {
        kind = 3
        third = AtomicLong(-1L)
        val options = TelemetryOptions("measurement:api")
        second = TelemetryClient(context, TelemetryClient.api, options, ClientSettings.DEFAULT)
        first = runtime
    }

    /**
     * Kind 5. A null service throws NullPointerException after first and second are already set.
     */
    constructor(service: MeasurementService?, appId: String?, batches: ArrayList<*>?) {
        kind = 5
        first = appId
        second = batches
        Objects.requireNonNull(service)
        third = service
    }

    /**
     * Kind 6, read by the default branch of onNetworkResponse. A null service throws
     * NullPointerException.
     */
    constructor(service: MeasurementService?, appId: String?, batch: UploadBatch?) {
        kind = 6
        first = appId
        second = batch
        Objects.requireNonNull(service)
        third = service
    }

    /**
     * Kind 7: third is the decoder used by decodeRequest.
     */

    constructor(argumentRange: IndexRange, argumentLists: Array<List<*>?>?, method: Method?) {
        kind = 9
        first = argumentRange
        second = argumentLists
        third = method
    }


    /**
     * Kind 10: second and third start as the same empty node. toString begins at the node after
     * second.
     */
    constructor(name: String?) {
        kind = 10
        second = ValueNode()
        third = second
        first = name
    }

}
