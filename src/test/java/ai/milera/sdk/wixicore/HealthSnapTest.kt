package ai.milera.sdk.wixicore

import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.api.connectWifi
import ai.milera.sdk.discovery.healthhub.NetworkSpeedCheckListener
import android.content.Context
import android.os.Looper
import config.TestConfigLoader
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import okio.ByteString.Companion.toByteString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.Collections
import kotlin.concurrent.thread

/**
 * The servers a health snap reaches, all on this machine: the backend, a DNS responder, a TCP
 * listener on port 80 and an ndt7 server (locate service and WebSocket subtests). [start] also
 * writes the checks' configuration and connects Wi-Fi.
 */
internal class HealthServers(private val context: Context) {
    val backend = MockWebServer()
    private val ndt = MockWebServer()
    private val dns = DatagramSocket(0, InetAddress.getLoopbackAddress())
    private val web = ServerSocket(80, 50, InetAddress.getLoopbackAddress())
    val posted: MutableList<String> = Collections.synchronizedList(ArrayList<String>())
    var reachable = true
    var enrolls = true
    @Volatile var geoIpAsked = false
    @Volatile var dnsQueries = 0
    @Volatile var tcpConnects = 0

    fun start() {
        backend.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                !reachable -> MockResponse().setResponseCode(503)
                request.path == "/ping" -> MockResponse().setBody("healthy")
                request.path == "/v2/enrollment" -> if (enrolls) MockResponse().setBody("""{"clientId":"client-1","authToken":"token-1"}""") else MockResponse().setResponseCode(403)
                request.path!!.startsWith("/v2/geoip") -> MockResponse().also { geoIpAsked = true }.setBody(
                    """{"response":{"dns_server":"127.0.0.1:${dns.localPort}","ext_ip":"203.0.113.9","venue_id":"venue-7","dns_provider":"local"}}""")
                request.path!!.startsWith("/v2/insights") -> MockResponse().setBody("""{"resources":[]}""")
                request.path == "/v2/discovery" -> MockResponse().setBody("{}").also { posted.add(request.body.readUtf8()) }
                else -> MockResponse().setResponseCode(404)
            }
        }
        backend.start()
        ndt.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/locate" -> MockResponse().setBody("""{"results":[{"urls":{
                    "ws:///ndt/v7/download":"${ndt.url("/ndt/v7/download").toString().replace("http", "ws")}",
                    "ws:///ndt/v7/upload":"${ndt.url("/ndt/v7/upload").toString().replace("http", "ws")}"}}]}""")
                "/ndt/v7/download" -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        repeat(40) { webSocket.send(ByteArray(1 shl 16).toByteString()) }
                        webSocket.send("""{"TCPInfo":{"BytesAcked":2621440},"Origin":"server","Test":"download"}""")
                        webSocket.close(1000, null)
                    }
                })
                "/ndt/v7/upload" -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        webSocket.send("""{"TCPInfo":{"BytesReceived":${bytes.size}},"Origin":"server","Test":"upload"}""")
                    }
                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = webSocket.close(1000, null).let { }
                })
                else -> MockResponse().setResponseCode(404)
            }
        }
        ndt.start()
        System.setProperty("ndt7.locate.url", ndt.url("/locate").toString())
        System.setProperty("ndt7.upload.duration.ms", "1000")
        // The DNS responder answers each query with its own id and the answer bit set.
        thread(isDaemon = true) {
            val buffer = ByteArray(512)
            while (!dns.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                runCatching { dns.receive(packet) }.onFailure { return@thread }
                dnsQueries++
                buffer[2] = (buffer[2].toInt() or 0x80).toByte()
                dns.send(DatagramPacket(buffer, packet.length, packet.socketAddress))
            }
        }
        thread(isDaemon = true) { while (!web.isClosed) runCatching { web.accept().close(); tcpConnects++ } }
        File(context.filesDir, TestConfigLoader.FILE_NAME).writeText("""{
            "isp": {"active": true, "timeout": 2000, "dns_resolver_hostname": "localhost"},
            "dns_latency": {"active": true, "timeout": 2000, "num_samples": 2,
              "sites_description": [{"hostname": "example.test", "description": "Example"}],
              "dns_servers": ["127.0.0.1:${dns.localPort}"]},
            "tcp_connection": {"active": true, "timeout": 2000, "num_samples": 2, "resolve_dns_name": false,
              "sites_description": [{"hostname": "127.0.0.1", "description": "Local"}]}}""")
        connectWifi(context)
    }

    fun stop() {
        backend.shutdown()
        ndt.shutdown()
        dns.close()
        web.close()
    }

    val settings get() = WixiSnapSettings(backend.url("").toString().trimEnd('/'), "app", "appSecret", "dev", "devSecret")
}

/** Health snaps against [HealthServers]. */
@RunWith(RobolectricTestRunner::class)
class HealthSnapTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val servers = HealthServers(context)

    @Before fun start() = servers.start()

    @After fun stop() = servers.stop()

    private val settings get() = servers.settings
    private val speeds = Collections.synchronizedList(ArrayList<WixiSpeedTest>())
    private val venues = Collections.synchronizedList(ArrayList<String?>())
    private val completions = Collections.synchronizedList(ArrayList<List<Any>>())
    private val completion = object : WixiSnapCompletionCallback {
        override fun onCompleted(discoveryStatus: WixiDiscovery.WixiDiscoveryStatus, healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus,
                                 goId: String, discoveryId: String, healthCheckId: String) {
            completions.add(listOf(discoveryStatus, healthCheckStatus, goId, healthCheckId))
        }
    }

    private fun healthSnap(techs: List<HealthTech> = listOf(HealthTech.IspInfo, HealthTech.DnsLatency, HealthTech.TcpConnection, HealthTech.NetworkSpeed)): WixiSnap =
        WixiSnap.HealthBuilder(context, object : WixiHealthCheck.HealthCallback {
        override fun onFetch(healthCheckStatus: WixiHealthCheck.WixiHealthCheckStatus, wixiHealthItem: WixiHealthItem?, wixiTipsList: ArrayList<WixiTip>?) {}
    }, object : WixiHealthCheck.WixiVenueIdCallback {
        override fun onFetchVenueId(wixiVenueId: WixiVenueId) { venues.add(wixiVenueId.venueId) }
    }, settings).onWifiNetwork()
        .withHealthTechs(techs)
        .withSpeedCheck(object : NetworkSpeedCheckListener {
            override fun onUpdate(wixiSpeedTest: WixiSpeedTest) { speeds.add(wixiSpeedTest) }
        })
        .build()

    /** Runs the main looper until a completion arrives, or the time is up. */
    private fun awaitCompletion(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (completions.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun postedKey(key: String) = synchronized(servers.posted) { servers.posted.any { it.contains("\"$key\"") } }

    @Test fun healthSnapReportsEachCheckThenCompletes() {
        healthSnap().snap(completion)
        awaitCompletion(150)

        assertEquals(WixiHealthCheck.WixiHealthCheckStatus.FINISHED, completions.single()[1])
        assertTrue(completions.single()[3].toString().isNotEmpty())
        assertEquals(listOf("venue-7"), venues)
        assertTrue("ISP info posted", postedKey("healthtech4"))
        assertTrue("DNS latency posted", postedKey("healthtech3"))
        assertTrue("TCP time posted", postedKey("healthtech2"))
        // The last results are posted by the stream after the snap ends.
        val end = System.currentTimeMillis() + 10_000
        while (!postedKey("healthtech1") && System.currentTimeMillis() < end) Thread.sleep(100)
        assertTrue("speed test posted", postedKey("healthtech1"))
        val download = speeds.filter { it.testType == SpeedTestType.DOWNLOAD_SPEED }.map { it.mBytesPerSecond.toDouble() }
        val upload = speeds.filter { it.testType == SpeedTestType.UPLOAD_SPEED }.map { it.mBytesPerSecond.toDouble() }
        assertTrue(download.isNotEmpty() && download.all { it > 0 })
        assertTrue(upload.isNotEmpty() && upload.all { it > 0 })
    }

    @Test fun aSnapWithOneCheckPostsItsResult() {
        healthSnap(listOf(HealthTech.TcpConnection)).snap(completion)
        awaitCompletion(60)
        val end = System.currentTimeMillis() + 20_000
        while (!postedKey("healthtech2") && System.currentTimeMillis() < end) Thread.sleep(100)
        assertTrue("TCP time posted", postedKey("healthtech2"))
    }

    @Test fun withoutInternetTheSnapEndsNoInternet() {
        servers.reachable = false
        healthSnap().snap(completion)
        awaitCompletion(60)
        assertEquals(WixiHealthCheck.WixiHealthCheckStatus.NO_INTERNET, completions.single()[1])
    }

    @Test fun anEmptyScopeEndsNoScope() {
        WixiSnap.Builder(context, settings).withScope(emptySet()).build().snap(completion)
        awaitCompletion(5)
        assertEquals(listOf(WixiDiscovery.WixiDiscoveryStatus.NO_SCOPE, WixiHealthCheck.WixiHealthCheckStatus.NO_SCOPE, "", ""), completions.single())
    }

    @Test fun cancelStopsARunningSnap() {
        val snap = healthSnap().snap(completion)
        val end = System.currentTimeMillis() + 30_000
        while (!servers.geoIpAsked && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        snap.cancel()
        awaitCompletion(60)
        assertEquals(WixiHealthCheck.WixiHealthCheckStatus.CANCELED, completions.single()[1])
        // The ISP check was running; the checks after it never start.
        assertEquals(listOf(0, 0), listOf(servers.dnsQueries, servers.tcpConnects))
        assertTrue(speeds.isEmpty())
    }
}
