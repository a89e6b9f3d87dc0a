package ai.milera.sdk.discovery

import ai.milera.sdk.api.DeviceInspectDirective
import ai.milera.sdk.api.DiscoveryTech
import ai.milera.sdk.api.connectWifi
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.api.WixiSessionManager
import ai.milera.sdk.gi.model.upnp.UpnpCallBack
import ai.milera.sdk.gi.model.upnp.UpnpCallBackResponse
import ai.milera.sdk.discovery.discoveryhub.DiscoveryScheduler
import ai.milera.sdk.discovery.discoveryhub.DiscoverySchedulerCallback
import ai.milera.sdk.managementhub.DiscoveryDelegate
import ai.milera.sdk.wixicore.WixiDevice
import ai.milera.sdk.wixicore.WixiDiscovery
import ai.milera.sdk.wixicore.WixiGateway
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.wixicore.WixiSnapSettings
import ai.milera.sdk.wixicore.WixiTip
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.gateway.GatewayInteraction
import app.providers.DefaultProviders
import app.providers.SdkComponents
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import upnp.UpnpActionParser

/** Discovery runs through DiscoveryScheduler, with every host on loopback. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryRunTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val components = loopbackComponents(context)
    private val apiConsumer: WixiApiConsumer = components.apiConsumer

    private fun transport(client: OkHttpClient, sdk: SdkComponents = components) = loopbackTransport(sdk, client)

    private val ignored = object : WixiDiscovery.DiscoveryCallback {
        override fun onDiscoveryStatusChange(wixiDiscoveryStatus: WixiDiscovery.WixiDiscoveryStatus) {}
        override fun onDeviceDiscovery(wixiDeviceList: ArrayList<WixiDevice>?) {}
        override fun onGatewayDiscovery(wixiGatewayList: ArrayList<WixiGateway>?) {}
        override fun onTipFetchCompletion(wixiTipsList: ArrayList<WixiTip>?) {}
    }

    @After fun clear() {
        listOf("ssdp.address", "ssdp.port", "mdns.address").forEach { System.clearProperty(it) }
    }

    private fun device(id: String, name: String, make: String) = """{"itemKey":{"clientId":"client-1","goId":"go","discoverId":"d",
        "discoveryId":"d","itemType":"Device","logStreamName":""},"itemJson":{"meta":{"clientId":"client-1","goId":"go",
        "discoverId":"d","discoveryId":"d","createdAt":"","createdAtFormat":"","createdAtTimezone":"","log":""},
        "deviceId":"$id","deviceName":"$name","deviceMake":"$make","deviceModel":"","deviceType":"","operatingParameters":{},
        "parentDeviceId":"","inspect":[]}}"""

    @Test fun aRunDeliversTheDevicesAndTheGatewayWanInfoToTheCallback() {
        val posted = Collections.synchronizedList(ArrayList<String>())
        fun postedWith(tech: String, text: String) = synchronized(posted) { posted.any { "\"$tech\"" in it && text in it } }
        var bytes = 1_000_000L
        val action = "<name>GetTotalBytesReceived</name><argumentList><argument><name>NewTotalBytesReceived</name>" +
            "<direction>out</direction></argument></argumentList>"
        val backend = MockWebServer()
        backend.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/ping" -> MockResponse().setBody("healthy")
                request.path == "/v2/enrollment" -> MockResponse().setBody("""{"clientId":"client-1","authToken":"token-1"}""")
                request.path == "/v2/discovery" -> MockResponse().setBody("{}").also { posted.add(request.body.readUtf8()) }
                // The backend names a device for each technique's finding that reached it.
                request.path!!.startsWith("/v2/insights/Device") -> MockResponse().setBody("""{"resources":[${listOfNotNull(
                    device("1", "pinged", "").takeIf { postedWith("tech1", "\"127.0.0.1\"") },
                    device("2", "R1", "Acme").takeIf { postedWith("tech2", "InternetGatewayDevice") }).joinToString(",")}]}""")
                request.path!!.startsWith("/v2/insights") -> MockResponse().setBody("""{"resources":[]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        backend.start(InetAddress.getByName("127.0.0.1"), 0)
        val gateway = MockWebServer()
        gateway.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/desc.xml" -> MockResponse().setBody("<root><device><deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1" +
                    "</deviceType><manufacturer>Acme</manufacturer><modelName>R1</modelName><serviceList><service>" +
                    "<serviceType>urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1</serviceType>" +
                    "<serviceId>urn:upnp-org:serviceId:WANCommonIFC1</serviceId><SCPDURL>/scpd.xml</SCPDURL>" +
                    "<controlURL>/ctl</controlURL></service></serviceList></device></root>")
                "/scpd.xml" -> MockResponse().setBody("<scpd><actionList><action>$action</action></actionList></scpd>")
                "/ctl" -> MockResponse().setBody("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>" +
                    "<NewTotalBytesReceived>${bytes.also { bytes += 500_000 }}</NewTotalBytesReceived></s:Body></s:Envelope>")
                else -> MockResponse().setResponseCode(404)
            }
        }
        gateway.start(InetAddress.getByName("127.0.0.1"), 0)
        val ssdp = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
        System.setProperty("ssdp.address", "127.0.0.1")
        System.setProperty("ssdp.port", ssdp.localPort.toString())
        thread(isDaemon = true) {
            val packet = DatagramPacket(ByteArray(2048), 2048)
            while (runCatching { ssdp.receive(packet) }.isSuccess) {
                val answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: upnp:rootdevice\r\n" +
                    "USN: uuid:1::upnp:rootdevice\r\nLOCATION: http://127.0.0.1:${gateway.port}/desc.xml\r\n\r\n").toByteArray()
                ssdp.send(DatagramPacket(answer, answer.size, packet.socketAddress))
            }
        }

        val components = SdkComponents(context, DefaultProviders.modules,
            WixiSnapSettings(backend.url("").toString().trimEnd('/'), "app", "appSecret", "dev", "devSecret"))
        val transport = transport(OkHttpClient(), components)
        // The SDK's consumer and gateway classification see the loopback transport too.
        SdkComponents::class.java.getDeclaredField("networkTransport\$delegate").apply { isAccessible = true }
            .set(components, lazyOf(transport))
        connectWifi(context)
        val events = Collections.synchronizedList(ArrayList<String>())
        val callback = object : WixiDiscovery.DiscoveryCallback {
            override fun onDiscoveryStatusChange(wixiDiscoveryStatus: WixiDiscovery.WixiDiscoveryStatus) { events += "status $wixiDiscoveryStatus" }
            override fun onDeviceDiscovery(wixiDeviceList: ArrayList<WixiDevice>?) {
                wixiDeviceList?.forEach { events += "device ${"${it.make} ${it.getDeviceName()}".trim()}" }
            }
            override fun onGatewayDiscovery(wixiGatewayList: ArrayList<WixiGateway>?) {
                wixiGatewayList?.forEach { events += "gateway ${it.getBroadbandHealth().keys.sorted()}" }
            }
            override fun onTipFetchCompletion(wixiTipsList: ArrayList<WixiTip>?) {}
        }
        val delegate = DiscoveryDelegate(components.apiConsumer, Handler(Looper.getMainLooper()), context, transport,
            Executors.newCachedThreadPool(), callback, null, null, listOf(DiscoveryTech.Upnp, DiscoveryTech.Ping))
        try {
            val run = thread { delegate.call() }
            val end = System.currentTimeMillis() + 120_000
            while (run.isAlive && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            ssdp.close()
            gateway.shutdown()
            backend.shutdown()
        }
        val seen = synchronized(events) { events.toList() }
        assertEquals(WixiDiscovery.WixiDiscoveryStatus.FINISHED, delegate.result.discoveryStatus)
        assertTrue("SSDP description and WAN info posted", postedWith("tech2", "InternetGatewayDevice") && postedWith("tech8", "NewTotalBytesReceived"))
        val finished = seen.indexOf("status FINISHED")
        for (expected in listOf("device pinged", "device Acme R1", "gateway [BroadbandUtilization]")) {
            assertTrue("$expected before completion in $seen", seen.indexOf(expected) in 0 until finished)
        }
    }

    @Test fun theGatewayActionsAnswerWhenAServiceHasNoControlUrl() {
        val gateway = MockWebServer()
        gateway.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/desc.xml" -> MockResponse().setBody("<root><device><serviceList><service>" +
                    "<serviceId>urn:upnp-org:serviceId:WANCommonIFC1</serviceId><SCPDURL>/scpd.xml</SCPDURL>" +
                    "</service></serviceList></device></root>")
                "/scpd.xml" -> MockResponse().setBody("<scpd><actionList><action><name>GetTotalBytesReceived</name></action></actionList></scpd>")
                else -> MockResponse().setResponseCode(404)
            }
        }
        gateway.start(InetAddress.getByName("127.0.0.1"), 0)
        val previousTransport = GatewayInteraction.networkTransport
        GatewayInteraction.networkTransport = transport(OkHttpClient())
        val answered = CountDownLatch(1)
        var response: UpnpCallBackResponse? = UpnpCallBackResponse(emptyList())
        try {
            UpnpActionParser.instance.fetchConfig(gateway.url("/desc.xml").toString(), object : UpnpCallBack {
                override fun onSuccess(upnpCallBackResponse: UpnpCallBackResponse?) { response = upnpCallBackResponse; answered.countDown() }
                override fun onFetchAllRawXmlFiles(xmlFiles: List<String>) {}
            })
            assertTrue(answered.await(10, TimeUnit.SECONDS))
        } finally {
            GatewayInteraction.networkTransport = previousTransport
            gateway.shutdown()
        }
        assertNull(response)
    }

    @Test fun theTaskTimeoutEndsARunWhoseTechniqueHangs() {
        // A device that accepts the inspect request and never answers; the client waits forever.
        // The accepted sockets are kept: one that nothing references is closed by its cleaner at
        // the next garbage collection, which ended the request (and the run) early.
        val device = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val accepted = Collections.synchronizedList(ArrayList<Socket>())
        thread(isDaemon = true) { while (!device.isClosed) runCatching { accepted += device.accept() } }
        val ended = CountDownLatch(1)
        val scheduler = DiscoveryScheduler(context, apiConsumer,
            transport(OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).build()),
            object : DiscoverySchedulerCallback {
                override fun onDiscoveryStarted() {}
                override fun onDiscoveryEnded() = ended.countDown()
            }, ignored, emptyList())
        val start = System.nanoTime()
        try {
            scheduler.enqueueDeviceDirectives("device-1",
                listOf(DeviceInspectDirective("GET", "HTTP", 200, "JSON", "http://127.0.0.1:${device.localPort}/status")))
            assertTrue(ended.await(70, TimeUnit.SECONDS))
        } finally {
            device.close()
            synchronized(accepted) { accepted.forEach { it.close() } }
        }
        val seconds = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - start)
        // Ended by the 55 s per-task timeout, before the 60 s overall one.
        assertTrue("ended after $seconds s", seconds in 54..59)
    }
}
