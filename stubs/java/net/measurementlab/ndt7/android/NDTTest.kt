// Stand-in for M-Lab's ndt7 Android client (net.measurementlab.ndt7.android), which no registry
// serves: only the members the network SDK calls. It asks the locate service for a server, then
// runs the ndt7 download and upload subtests over WebSocket with OkHttp and reports real transfer
// figures. The locate service URL and the upload duration are settings (system properties
// "ndt7.locate.url" and "ndt7.upload.duration.ms"), so runs and tests can point them at this machine.
package net.measurementlab.ndt7.android

import com.google.gson.Gson
import com.google.gson.JsonObject
import net.measurementlab.ndt7.android.models.AppInfo
import net.measurementlab.ndt7.android.models.ClientResponse
import net.measurementlab.ndt7.android.models.Measurement
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class NDTTest(httpClient: OkHttpClient? = null) {

    enum class TestType(val path: String) {
        DOWNLOAD("download"), UPLOAD("upload"), DOWNLOAD_AND_UPLOAD("")
    }

    private val client = httpClient ?: OkHttpClient.Builder().readTimeout(MAX_RUN_SECONDS, TimeUnit.SECONDS).build()
    private val gson = Gson()

    open fun onDownloadProgress(clientResponse: ClientResponse) {}
    open fun onUploadProgress(clientResponse: ClientResponse) {}
    open fun onMeasurementDownloadProgress(measurement: Measurement) {}
    open fun onMeasurementUploadProgress(measurement: Measurement) {}
    open fun onFinished(clientResponse: ClientResponse?, error: Throwable?, testType: TestType) {}

    /** Runs the subtests on the calling thread; each ends with onFinished. */
    fun startTest(testType: TestType) {
        val urls = try {
            locate()
        } catch (e: Exception) {
            val types = if (testType == TestType.DOWNLOAD_AND_UPLOAD) listOf(TestType.DOWNLOAD, TestType.UPLOAD) else listOf(testType)
            types.forEach { onFinished(null, e, it) }
            return
        }
        if (testType != TestType.UPLOAD) run(TestType.DOWNLOAD, urls)
        if (testType != TestType.DOWNLOAD) run(TestType.UPLOAD, urls)
    }

    /** The subtest URLs of the first server the locate service names, keyed by "download"/"upload". */
    private fun locate(): Map<String, String> {
        val url = System.getProperty("ndt7.locate.url", LOCATE_URL)
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("locate service answered ${response.code}")
            val result = gson.fromJson(response.body!!.string(), JsonObject::class.java)
                .getAsJsonArray("results")[0].asJsonObject.getAsJsonObject("urls")
            return TestType.values().filter { it.path.isNotEmpty() }.associate { type ->
                type.path to result.keySet().first { it.endsWith("/ndt/v7/${type.path}") }.let { result[it].asString }
            }
        }
    }

    private fun run(type: TestType, urls: Map<String, String>) {
        val done = CountDownLatch(1)
        val start = System.nanoTime()
        var bytes = 0.0
        var lastReport = 0L
        var error: Throwable? = null
        fun response() = ClientResponse(AppInfo((System.nanoTime() - start) / 1000, bytes), test = type.path)
        fun progress(force: Boolean = false) {
            val now = System.nanoTime()
            if (force || now - lastReport > PROGRESS_INTERVAL_NS) {
                lastReport = now
                if (type == TestType.DOWNLOAD) onDownloadProgress(response()) else onUploadProgress(response())
            }
        }
        val request = Request.Builder().url(urls.getValue(type.path)).header("Sec-WebSocket-Protocol", PROTOCOL).build()
        val socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (type == TestType.UPLOAD) Thread { upload(webSocket) { sent -> bytes += sent; progress() } }.start()
            }

            override fun onMessage(webSocket: WebSocket, bytesMessage: ByteString) {
                bytes += bytesMessage.size
                progress()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (type == TestType.DOWNLOAD) bytes += text.length
                val measurement = gson.fromJson(text, Measurement::class.java)
                if (type == TestType.DOWNLOAD) onMeasurementDownloadProgress(measurement) else onMeasurementUploadProgress(measurement)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
                done.countDown()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                error = t
                done.countDown()
            }
        })
        if (!done.await(MAX_RUN_SECONDS, TimeUnit.SECONDS)) socket.cancel()
        progress(force = true)
        onFinished(response(), error, type)
    }

    /** Sends binary messages for the upload duration, doubling their size while they go fast. */
    private fun upload(socket: WebSocket, sent: (Int) -> Unit) {
        val duration = System.getProperty("ndt7.upload.duration.ms", UPLOAD_MILLIS.toString()).toLong()
        val end = System.currentTimeMillis() + duration
        var message = ByteArray(MIN_MESSAGE).toByteString()
        while (System.currentTimeMillis() < end) {
            if (socket.queueSize() > MAX_QUEUE) {
                Thread.sleep(1)
                continue
            }
            if (!socket.send(message)) break
            sent(message.size)
            if (message.size < MAX_MESSAGE && socket.queueSize() == 0L) message = ByteArray(message.size * 2).toByteString()
        }
        socket.close(1000, null)
    }

    companion object {
        private const val LOCATE_URL = "https://locate.measurementlab.net/v2/nearest/ndt/ndt7"
        private const val PROTOCOL = "net.measurementlab.ndt.v7"
        private const val MAX_RUN_SECONDS = 15L
        private const val UPLOAD_MILLIS = 10_000L
        private const val PROGRESS_INTERVAL_NS = 250_000_000L
        private const val MIN_MESSAGE = 1 shl 13
        private const val MAX_MESSAGE = 1 shl 20
        private const val MAX_QUEUE = 4L * MAX_MESSAGE
    }
}
