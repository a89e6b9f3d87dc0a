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
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import testing.LaunchedApp

/** The page's networking requests through the launched app's bridge to a backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class NetworkingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val userData = UserDataStore(app)
    private lateinit var page: LaunchedApp

    companion object {
        /** The backend; TitanApp reads its refresh URL at start, so it serves the whole class. */
        private val server = MockWebServer()
        /** The certificate of a backend over https, trusted through the JVM's trust store settings. */
        private val localhost = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        private val trustSettings = listOf("trustStore", "trustStoreType", "trustStorePassword").map { "javax.net.ssl.$it" }

        @JvmStatic @BeforeClass fun serve() {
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
            val trust = File.createTempFile("trust", ".p12").apply { deleteOnExit() }
            KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("localhost", localhost.certificate) }
                .store(trust.outputStream(), "secret".toCharArray())
            trustSettings.zip(listOf(trust.path, "PKCS12", "secret")).forEach { (k, v) -> System.setProperty(k, v) }
        }

        @JvmStatic @AfterClass fun stop() {
            server.shutdown()
            System.clearProperty("networking.apiKey")
            System.clearProperty("networking.refreshTokenUrl")
            trustSettings.forEach { System.clearProperty(it) }
        }
    }

    @Before fun start() {
        requests()
        userData.saveAuthTokens(AuthTokens("access-1", "id-1", "refresh-1", 60))
        page = LaunchedApp()
    }

    /** The requests the backend got since the last call. */
    private fun requests() = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.toList()

    private val GET = """{"method":"GET","encoding":"url"}"""

    private fun url(path: String) = server.url(path).toString()

    /** The first call of a run can take longer than the page's usual wait. */
    private fun replies(count: Int) = page.awaitReplies(count, 20_000)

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
        val requests = requests()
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
        val target = MockWebServer().run { start(); url("/items").toString().also { shutdown() } }
        page.start("op1", target, GET)
        assertEquals("error", replies(1).single().type)
    }

    @Test fun networkingSendsHostAndPathOverHttpsWithTheApiKeyOnly() {
        val tls = MockWebServer().apply {
            useHttps(HandshakeCertificates.Builder().heldCertificate(localhost).build().sslSocketFactory(), false)
            enqueue(MockResponse().setBody("ok"))
            start()
        }
        try {
            page.start("op1", "networking://localhost:${tls.port}/items?q=1", GET)
            assertEquals("response", replies(2).first().type)
            val request = tls.takeRequest()
            assertEquals("https" to "/items?q=1", request.requestUrl!!.scheme to request.path)
            assertEquals(listOf(null, "key-1"), listOf("Authorization", "x-api-key").map { request.getHeader(it) })
        } finally {
            tls.shutdown()
        }
    }

    @Test fun parametersThatDoNotDecodeAnswerError() {
        page.start("op1", url("/items"), """{"method":"FETCH","encoding":"url"}""")
        assertEquals("error", replies(1).single().type)
        assertEquals(emptyList<RecordedRequest>(), requests())
    }
}
