package ai.milera.sdk.api

import ai.milera.sdk.wixicore.WixiCore
import ai.milera.sdk.wixicore.WixiSnapSettings
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import app.providers.DefaultProviders
import app.providers.SdkComponents
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import testing.idleMainLooperUntil

/** Enrollment through WixiCore and SdkComponents' own transport and API, against a local server. */
@RunWith(RobolectricTestRunner::class)
class EnrollmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private var enrollStatus = 200

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/ping" -> MockResponse().setBody("healthy")
                "/v2/enrollment" -> if (enrollStatus == 200)
                    MockResponse().setBody("""{"clientId":"client-1","authToken":"token-1"}""")
                else MockResponse().setResponseCode(enrollStatus).setBody("""{"errorCode":500}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
    }

    @After fun stop() = server.shutdown()

    private fun components() = SdkComponents(context, DefaultProviders.modules,
        WixiSnapSettings(server.url("").toString().trimEnd('/'), "app", "appSecret", "dev", "devSecret"))

    private fun enrollmentRequest(): RecordedRequest? {
        repeat(server.requestCount) { server.takeRequest().let { if (it.path == "/v2/enrollment") return it } }
        return null
    }

    /** WixiCore builds its components with empty settings; wixi.endpoint points them here. */
    private fun enrollThroughWixiCore(): Pair<String?, WixiCore.WixiEnrollmentStatus?> {
        System.setProperty("wixi.endpoint", server.url("").toString().trimEnd('/'))
        var id: String? = null
        var status: WixiCore.WixiEnrollmentStatus? = null
        WixiCore().enroll(context, object : WixiCore.EnrollmentCompleteCallbackWithStatus {
            override fun onCliendIdFetchCompletion(clientId: String?) { id = clientId }
            override fun onEnrollmentStatusChange(enrollmentStatus: WixiCore.WixiEnrollmentStatus) { status = enrollmentStatus }
        })
        idleMainLooperUntil(10_000) { status != null }
        System.clearProperty("wixi.endpoint")
        return id to status
    }

    @Test fun wixiCoreEnrollDeliversTheClientIdAndSuccess() {
        connectWifi(context)
        assertEquals("client-1" to WixiCore.WixiEnrollmentStatus.SUCCESS, enrollThroughWixiCore())
        assertEquals("client-1", context.getSharedPreferences("wixi_prefs", 0).getString("clientId", null))
    }

    @Test fun transportSendsTheSdkHeaders() {
        connectWifi(context)
        val consumer = components().apiConsumer
        consumer.enroll()
        val first = enrollmentRequest()!!
        val body = first.body.readUtf8()
        assertEquals(true, body.contains("\"partnerId\":\"dev\"") && body.contains("\"partnerAppSecret\":\"appSecret\""))
        assertEquals("Wixi SDK Android null release", first.getHeader("User-Agent"))
        assertNull(first.getHeader("X-WXClientID"))

        consumer.getGeoIp("192.0.2.1")
        val geoip = server.takeRequest()
        assertEquals("client-1", geoip.getHeader("X-WXClientID"))
        assertEquals("token-1", geoip.getHeader("X-WXAuthToken"))
        assertEquals(consumer.goId, geoip.getHeader("X-WXGoID"))
    }

    @Test fun serverErrorGivesFailureAndStoresNothing() {
        connectWifi(context)
        enrollStatus = 500
        assertEquals(null to WixiCore.WixiEnrollmentStatus.FAILURE, enrollThroughWixiCore())
        assertNull(context.getSharedPreferences("wixi_prefs", 0).getString("clientId", null))
    }

    @Test fun withoutWifiNothingIsSentAndTheStatusIsNoWifi() {
        assertEquals(null to WixiCore.WixiEnrollmentStatus.NO_WIFI, enrollThroughWixiCore())
        assertEquals(0, server.requestCount)
    }
}
/** Robolectric's connectivity shadows report one validated Wi-Fi network with internet. */
internal fun connectWifi(context: Context) {
    val cm = shadowOf(context.getSystemService(ConnectivityManager::class.java))
    val network = ShadowNetwork.newInstance(100)
    cm.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    cm.setNetworkCapabilities(network, caps)
}
