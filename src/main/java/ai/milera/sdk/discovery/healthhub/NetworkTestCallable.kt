/*
 * Extends the ndt7 NDTTest to record every progress callback as JSON in an NDTWrapper and to
 * forward app-level speeds in Mbps to an optional listener. When the upload phase finishes, it
 * publishes the whole wrapper as one NetworkSpeedRequest. It then shuts down the executor it was
 * given, which ends the wait in NetworkSpeedCheck.check().
 */
package ai.milera.sdk.discovery.healthhub

import com.google.gson.Gson

import ai.milera.sdk.api.NetworkSpeedRequest
import ai.milera.sdk.discovery.utils.SdkLogs
import ai.milera.sdk.wixicore.SpeedTestType
import ai.milera.sdk.wixicore.WixiSpeedTest

import java.util.concurrent.ExecutorService

import net.measurementlab.ndt7.android.NDTTest
import net.measurementlab.ndt7.android.models.ClientResponse
import net.measurementlab.ndt7.android.models.Measurement
import net.measurementlab.ndt7.android.utils.DataConverter

class NetworkTestCallable(
    private val publishSpeed: (data: NetworkSpeedRequest) -> Unit,
    val dataWrapper : NDTWrapper = NDTWrapper(),
    private val gson: Gson = Gson(),
    private val networkSpeedCheckListener: NetworkSpeedCheckListener?,
    private var executorService: ExecutorService
): NDTTest() {

    /**
     * ClientResponse samples go to the App lists, while raw Measurement samples go to the other
     * two lists.
     */
    override fun onDownloadProgress(clientResponse: ClientResponse) {
        dataWrapper.downloadSpeedAppNDT7.add(gson.toJson(clientResponse))
        val downloadSpeed = DataConverter.convertToMbps(clientResponse)
        SdkLogs.i("Health_Tech_5 Download speed: ", downloadSpeed)
        networkSpeedCheckListener?.onUpdate(WixiSpeedTest(SpeedTestType.DOWNLOAD_SPEED, downloadSpeed))

    }

    /**
     * Runs once per phase. Only the UPLOAD phase publishes, so a download-and-upload run sends its
     * data once, after both phases. An error is only logged and does not block publishing, so
     * whatever samples were gathered are still sent.
     */
    override fun onFinished(clientResponse: ClientResponse?, error: Throwable?, testType: TestType) {
        error?.let {
            it.printStackTrace()
            SdkLogs.e("Health_Tech_5 error", it.message.toString(), it)
        }
        clientResponse?.let {
            val speed = DataConverter.convertToMbps(it)
            SdkLogs.i("Health_Tech_5 DONE SPEED: ", speed)
        }
        if (testType == TestType.UPLOAD) {

            publishSpeed(NetworkSpeedRequest(
                networkSpeedNDT7 = gson.toJson(dataWrapper)))
            // Without this shutdown, NetworkSpeedCheck would wait the full time limit.
            executorService.shutdown()
        }
    }

    /**
     * Each raw download measurement is appended in arrival order.
     */
    override fun onMeasurementDownloadProgress(measurement: Measurement) {
        dataWrapper.downloadSpeedNDT7.add(gson.toJson(measurement))
    }

    override fun onMeasurementUploadProgress(measurement: Measurement) {
        dataWrapper.uploadSpeedNDT7.add(gson.toJson(measurement))
    }

    override fun onUploadProgress(clientResponse: ClientResponse) {
        dataWrapper.uploadSpeedAppNDT7.add(gson.toJson(clientResponse))
        val uploadSpeed = DataConverter.convertToMbps(clientResponse)
        SdkLogs.i("Health_Tech_5 Upload speed: ", uploadSpeed)
        networkSpeedCheckListener?.onUpdate(WixiSpeedTest(SpeedTestType.UPLOAD_SPEED, uploadSpeed))
    }
}
