package network

import app.json.decode.UserDataStore
import app.retry.Success
import com.google.firebase.analytics.FirebaseAnalytics
import com.renratro.titan.user.AuthTokens
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.KeyStore
import testing.PageBridge
import testing.idleMainLooperUntil

/** The page's networking requests through the bridge to a backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class NetworkingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val userData = UserDataStore(app)
    private lateinit var page: PageBridge

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/refresh" -> MockResponse().setBody("""{"accessToken":"access-2","idToken":"id-2","refreshToken":"refresh-2","expiresIn":60}""")
                "/broken" -> MockResponse().setResponseCode(500)
                "/stale" -> if (request.getHeader("Authorization") == "access-2") MockResponse().setBody("fresh")
                    else MockResponse().setResponseCode(401)
                else -> MockResponse().setResponseCode(201).setHeader("Content-Type", "application/json").setBody("""{"a":"b"}""")
            }
        }
        server.start()
        System.setProperty("networking.apiKey", "key-1")
        System.setProperty("networking.refreshTokenUrl", server.url("/refresh").toString())
        userData.saveAuthTokens(AuthTokens("access-1", "id-1", "refresh-1", 60))
        page = PageBridge()
    }

    @After fun stop() {
        server.shutdown()
        System.clearProperty("networking.apiKey")
        System.clearProperty("networking.refreshTokenUrl")
    }

    private val GET = """{"method":"GET","encoding":"url"}"""

    private fun url(path: String) = server.url(path).toString()

    /** The first call of a run can take longer than the page's usual wait. */
    private fun replies(count: Int) = idleMainLooperUntil(20_000) { page.replies.size >= count }.let { page.replies.toList() }

    @Test fun getWithHeadersAnswersTheResponseAndCarriesTheToken() {
        page.start("op1", url("/items?q=1"), """{"method":"GET","headers":{"X-Test":"yes"},"encoding":"url"}""")
        val replies = replies(2)
        assertEquals(listOf("response", "complete"), replies.map { it.type })
        assertEquals("""{"responseCode":201,"mimeType":"application/json","body":"{\\\"a\\\":\\\"b\\\"}"}""", replies[0].payload)
        val request = server.takeRequest()
        assertEquals("GET /items?q=1", "${request.method} ${request.path}")
        assertEquals(listOf("yes", "access-1", "key-1"), listOf("X-Test", "Authorization", "x-api-key").map { request.getHeader(it) })
    }

    @Test fun jsonBodyIsPosted() {
        page.start("op1", url("/items"), """{"method":"POST","body":"{\"k\":1}","encoding":"json"}""")
        assertEquals("complete", replies(2).last().type)
        val request = server.takeRequest()
        assertEquals("POST" to """{"k":1}""", request.method to request.body.readUtf8())
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"))
    }

    @Test fun aChallengeRefreshesTheTokensOnceAndRepeatsTheRequest() {
        page.start("op1", url("/stale"), GET)
        assertEquals("response", replies(2).first().type)
        val requests = List(server.requestCount) { server.takeRequest() }
        assertEquals(listOf("/stale", "/refresh", "/stale"), requests.map { it.path })
        assertEquals("""{"refreshToken":"access-1"}""", requests[1].body.readUtf8())
        assertEquals("access-2", requests[2].getHeader("Authorization"))
        assertEquals(Success::class, userData.getAccessToken()::class)
        assertEquals("access-2", userData.getAccessToken().get())
    }

    @Test fun aFailedStatusIsAnsweredAndLogged() {
        val analytics = FirebaseAnalytics.getInstance(app)
        val before = analytics.loggedEvents.size
        page.start("op1", url("/broken"), GET)
        assertEquals("""{"responseCode":500,"body":""}""", replies(2).first().payload)
        val event = analytics.loggedEvents.drop(before).single()
        assertEquals(listOf("LoggerError", "networkCall", "NetworkRouter", "/broken", "500", "GET"),
            listOf(event.name) + listOf("action", "scope", "param_url", "param_value", "param_keyword").map { event.params.getString(it) })
    }

    @Test fun anUnreachableBackendAnswersError() {
        val target = url("/items")
        server.shutdown()
        page.start("op1", target, GET)
        assertEquals("error", replies(1).single().type)
    }

    @Test fun networkingSendsHostAndPathOverHttpsWithTheApiKeyOnly() {
        val localhost = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val trust = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("localhost", localhost.certificate) }
            .store(trust.outputStream(), "secret".toCharArray())
        val tls = MockWebServer().apply {
            useHttps(HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory(), false)
            enqueue(MockResponse().setBody("ok"))
            start()
        }
        mapOf("trustStore" to trust.path, "trustStoreType" to "PKCS12", "trustStorePassword" to "secret")
            .forEach { (k, v) -> System.setProperty("javax.net.ssl.$k", v) }
        try {
            val https = PageBridge()
            https.start("op1", "networking://localhost:${tls.port}/items?q=1", GET)
            idleMainLooperUntil(20_000) { https.replies.size >= 2 }
            assertEquals("response", https.replies.first().type)
            val request = tls.takeRequest()
            assertEquals("https" to "/items?q=1", request.requestUrl!!.scheme to request.path)
            assertEquals(listOf(null, "key-1"), listOf("Authorization", "x-api-key").map { request.getHeader(it) })
        } finally {
            listOf("trustStore", "trustStoreType", "trustStorePassword").forEach { System.clearProperty("javax.net.ssl.$it") }
            tls.shutdown()
        }
    }

    @Test fun parametersThatDoNotDecodeAnswerError() {
        page.start("op1", url("/items"), """{"method":"FETCH","encoding":"url"}""")
        assertEquals("error", replies(1).single().type)
        assertEquals(0, server.requestCount)
    }
}
