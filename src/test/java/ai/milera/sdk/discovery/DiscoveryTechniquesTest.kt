package ai.milera.sdk.discovery

import ai.milera.sdk.api.BatchDiscoveryRequest
import ai.milera.sdk.api.WixiApiConsumer
import ai.milera.sdk.discovery.discoveryhub.UPnPDeviceCallback
import ai.milera.sdk.discovery.discoveryhub.UpnpDiscovery
import ai.milera.sdk.discovery.discoveryhub.task.BonjourTask
import ai.milera.sdk.discovery.discoveryhub.task.LlmnrAndNetBiosTask
import ai.milera.sdk.discovery.discoveryhub.task.PingTask
import ai.milera.sdk.wixicore.WixiNetworkTransport
import ai.milera.sdk.api.WixiSessionManager
import ai.milera.sdk.wixicore.WixiSnapSettings
import android.content.Context
import app.providers.DefaultProviders
import app.providers.SdkComponents
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import javax.jmdns.JmDNS
import javax.jmdns.ServiceInfo
import kotlin.concurrent.thread
import testing.idleMainLooperUntil

/**
 * The discovery techniques, each through its own task, against hosts on loopback: the subnet is
 * the fake transport's gateway 127.0.0.1, and the SSDP, mDNS, LLMNR and NetBIOS settings point at
 * responders on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTechniquesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val components = loopbackComponents(context)
    private val apiConsumer: WixiApiConsumer = components.apiConsumer

    private val transport = loopbackTransport(components, OkHttpClient())

    /** What the techniques handed to the consumer's batch queue. */
    @Suppress("UNCHECKED_CAST")
    private fun batched(): List<BatchDiscoveryRequest> {
        val field = WixiApiConsumer::class.java.getDeclaredField("batchQueue")
        field.isAccessible = true
        return (field.get(apiConsumer) as LinkedBlockingQueue<BatchDiscoveryRequest>).toList()
    }

    @After fun clear() {
        listOf("ssdp.address", "ssdp.port", "mdns.address", "llmnr.port", "netbios.port").forEach { System.clearProperty(it) }
    }

    @Test fun pingSweepReportsTheHostsThatAnswer() {
        assertTrue(PingTask(context, apiConsumer, transport).call())
        val ips = batched().flatMap { it.tech1List.orEmpty() }.map { it.ip }
        assertTrue(ips.toString(), "127.0.0.1" in ips)
    }

    @Test fun ssdpFindsTheDeviceWithItsDescription() {
        val web = MockWebServer()
        web.enqueue(MockResponse().setBody(
            "<root><device><deviceType>urn:schemas-upnp-org:device:InternetGatewayDevice:1</deviceType>" +
                "<manufacturer>Acme</manufacturer><modelName>R1</modelName></device></root>"))
        web.start(InetAddress.getByName("127.0.0.1"), 0)
        val responder = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
        System.setProperty("ssdp.address", "127.0.0.1")
        System.setProperty("ssdp.port", responder.localPort.toString())
        val searches = CopyOnWriteArrayList<String>()
        thread {
            val buf = ByteArray(2048)
            val packet = DatagramPacket(buf, buf.size)
            responder.receive(packet)
            searches += String(packet.data, 0, packet.length)
            val answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: upnp:rootdevice\r\n" +
                "USN: uuid:1::upnp:rootdevice\r\nLOCATION: ${web.url("/desc.xml")}\r\n\r\n").toByteArray()
            responder.send(DatagramPacket(answer, answer.size, packet.socketAddress))
        }
        val devices = CopyOnWriteArrayList<String>()
        val gateways = CopyOnWriteArrayList<String>()
        val discovery = UpnpDiscovery(OkHttpClient())
        discovery.registerUPnPDeviceCallback(object : UPnPDeviceCallback {
            override fun onDeviceDiscovered(ip: String?, url: String?, xml: String?) { devices += "$ip $xml" }
            override fun onIGDDiscovered(ip: String?, url: String?, make: String?, model: String?) { gateways += "$ip $make $model" }
        })
        try {
            discovery.discoverAll()
            idleMainLooperUntil(10_000) { gateways.isNotEmpty() }
        } finally {
            discovery.stopDiscovery()
            responder.close()
            web.shutdown()
        }
        assertTrue(searches.single().startsWith("M-SEARCH * HTTP/1.1") && searches.single().contains("ST: ssdp:all"))
        assertTrue(devices.toString(), devices.single().startsWith("127.0.0.1 <root>"))
        assertEquals(listOf("127.0.0.1 Acme R1"), gateways)
    }

    @Test fun bonjourReportsAServiceRegisteredWithJmdns() {
        val loopback = InetAddress.getByName("127.0.0.1")
        System.setProperty("mdns.address", "127.0.0.1")
        val advertiser = JmDNS.create(loopback, "printer")
        advertiser.registerService(ServiceInfo.create("_ipp._tcp.local.", "Office Printer", 631, "rp=ipp"))
        val task = BonjourTask(context, apiConsumer)
        val run = thread { task.call() }
        try {
            idleMainLooperUntil(20_000) { batched().any { it.tech3List != null } }
        } finally {
            task.cancel()
            run.join(5000)
            advertiser.close()
        }
        val found = batched().flatMap { it.tech3List.orEmpty() }
        assertTrue(found.toString(), found.any { it.name == "Office Printer" && it.serviceType == "_ipp._tcp." && it.txt.contains("\"rp\":\"ipp\"") })
    }

    @Test fun llmnrAndNetBiosReportTheNamesAnsweredOnTheSubnet() {
        val host = InetAddress.getByName("127.0.0.7")
        val llmnr = DatagramSocket(0, host)
        val netbios = DatagramSocket(0, host)
        System.setProperty("llmnr.port", llmnr.localPort.toString())
        System.setProperty("netbios.port", netbios.localPort.toString())
        thread { // answers the PTR query for 7.0.0.127.in-addr.arpa with "office-pc.local"
            val p = DatagramPacket(ByteArray(512), 512); llmnr.receive(p)
            val q = p.data.copyOf(p.length)
            val target = byteArrayOf(9) + "office-pc".toByteArray() + byteArrayOf(5) + "local".toByteArray() + byteArrayOf(0)
            val answer = q.copyOf().also { it[2] = 0x80.toByte(); it[7] = 1 } +
                byteArrayOf(0xc0.toByte(), 12, 0, 12, 0, 1, 0, 0, 0, 30, 0, target.size.toByte()) + target
            llmnr.send(DatagramPacket(answer, answer.size, p.socketAddress))
        }
        thread { // answers the node status query with one unique workstation name
            val p = DatagramPacket(ByteArray(512), 512); netbios.receive(p)
            val q = p.data.copyOf(p.length)
            val name = "OFFICE-PC".padEnd(15).toByteArray() + byteArrayOf(0, 0x04, 0)
            val answer = q.copyOfRange(0, 12).also { it[2] = 0x84.toByte(); it[5] = 0; it[7] = 1 } +
                q.copyOfRange(12, 46) + byteArrayOf(0, 0x21, 0, 1, 0, 0, 0, 0, 0, (1 + 18 + 46).toByte(), 1) + name + ByteArray(46)
            netbios.send(DatagramPacket(answer, answer.size, p.socketAddress))
        }
        try {
            assertTrue(LlmnrAndNetBiosTask(context, apiConsumer, transport).call())
        } finally {
            llmnr.close(); netbios.close()
        }
        val requests = batched()
        assertEquals(listOf("office-pc 127.0.0.7"), requests.flatMap { it.tech5List.orEmpty() }.map { "${it.host} ${it.ip}" })
        assertEquals(listOf("OFFICE-PC 127.0.0.7"), requests.flatMap { it.tech4List.orEmpty() }.map { "${it.host} ${it.netbiosIp}" })
    }
}

/** A transport whose device, gateway and DNS are all 127.0.0.1, on the SDK's own session. */
/** The SDK's components with a backend on loopback that nothing answers (the discard port). */
internal fun loopbackComponents(context: Context) = SdkComponents(context, DefaultProviders.modules,
    WixiSnapSettings("http://127.0.0.1:9", "app", "appSecret", "dev", "devSecret"))

internal fun loopbackTransport(sdk: SdkComponents, client: OkHttpClient) = object : WixiNetworkTransport(sessionManager(sdk)) {
    override fun hasTransport() = true
    override fun isInternetReachableOverPermittedTransport() = true
    override fun getLocalDnsServers() = listOf("127.0.0.1")
    override val localDnsServer = "127.0.0.1"
    override fun getLocalIpAddress() = "127.0.0.1"
    override fun getGatewayIp() = "127.0.0.1"
    override val okHttpClient: OkHttpClient? = client
    override val binaryOkHttpClient: OkHttpClient? = client
    override val apiOkHttpClient = client
}

internal fun sessionManager(sdk: SdkComponents): WixiSessionManager {
    val field = SdkComponents::class.java.getDeclaredField("sessionManager\$delegate")
    field.isAccessible = true
    return (field.get(sdk) as Lazy<*>).value as WixiSessionManager
}
