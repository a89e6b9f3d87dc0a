package tallazo

import android.content.Context
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit
import testing.LaunchedApp
import testing.idleMainLooperUntil
import testing.logIn
import testing.lolaRepository
import app.json.decode.UserDataStore
import com.renratro.titan.user.ProvisionIdentifiers

/** The page's user subsystem through the launched app's bridge, with the provisioning backend on loopback. */
@RunWith(RobolectricTestRunner::class)
class UserTest {
    private val app = RuntimeEnvironment.getApplication()
    private val userData = UserDataStore(app)
    private val page = LaunchedApp()
    private val provisioned = """{"contractId":"k2","deviceId":"d2","applicationId":"a2","brand":"au",
        "auth":{"accessToken":"t2","idToken":"i2","refreshToken":"r2","expiresIn":60}}"""

    /** The sign-in stand-in keeps its session for the process: each test starts and ends logged out. */
    @Before @After fun logOut() = lolaRepository(app).logout().source.subscribe { }

    companion object {
        /** The provisioning backend; TitanApp reads its URL at start, so it serves the whole class. */
        private val server = MockWebServer()

        @JvmStatic @BeforeClass fun serve() {
            server.start()
            System.setProperty("provision.url", server.url("/backend/").toString())
        }

        @JvmStatic @AfterClass fun stop() {
            server.shutdown()
            System.clearProperty("provision.url")
        }
    }

    /** Each test sees only its own requests. */
    @Before fun drain() { while (server.takeRequest(0, TimeUnit.SECONDS) != null) continue }

    private fun replies(count: Int) = page.awaitReplies(count, 20_000)

    /** The user signed in through the sign-in client, whose token is the carrier token. */
    private fun signedIn() = app.getSharedPreferences("lola", Context.MODE_PRIVATE).edit().putString("lola_access_token", "carrier-3").commit()

    @Test fun aNewInstallIsNotLoggedInNorProvisioned() {
        page.start("op1", "user://loginProvisionStatus")

        assertEquals(listOf("response", "complete"), replies(2).map { it.type })
        assertEquals("""{"provisionStatus":"NotLoggedInAndNotProvisioned"}""", page.replies[0].payload)
    }

    @Test fun contractsAnswersTheUsersContracts() {
        server.enqueue(MockResponse().setBody("""{"accountId":"acc1","contracts":[]}"""))

        page.start("op1", "user://contracts")

        assertEquals("""{"accountId":"acc1","contracts":[]}""", replies(2)[0].payload)
        assertEquals("GET /backend/contracts", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test fun acceptingAContractSendsItAndAnswersTheIdentifiers() {
        signedIn()
        server.enqueue(MockResponse().setBody(provisioned))

        page.start("op1", "user://acceptContract", """{"subscriberId":"s1","mdn":"0901"}""")

        assertEquals(listOf("response", "complete"), replies(2).map { it.type })
        assertEquals("""{"contractId":"k2","deviceId":"d2","applicationId":"a2","brand":"au"}""", page.replies[0].payload)
        val request = server.takeRequest()
        assertEquals("POST /backend/s1/contract", "${request.method} ${request.path}")
        assertEquals("""{"subscriberId":"s1","mdn":"0901","carrierAccountToken":"carrier-3"}""", request.body.readUtf8())
    }

    @Test fun aBrandTransitionIsSentForTheStoredContract() {
        signedIn()
        server.enqueue(MockResponse().setBody(provisioned))
        server.enqueue(MockResponse().setBody(provisioned.replace("\"au\"", "\"uq\"")))
        page.start("op1", "user://acceptContract", """{"subscriberId":"s1","mdn":"0901"}""")
        replies(2)

        page.start("op2", "user://brandTransition", """{"migrateContract":true}""")

        assertEquals("""{"contractId":"k2","deviceId":"d2","applicationId":"a2","brand":"uq"}""", replies(4)[2].payload)
        server.takeRequest()
        val request = server.takeRequest()
        assertEquals("POST /backend/k2/brandTransition", "${request.method} ${request.path}")
        assertEquals("""{"migrateContract":true,"carrierAccountToken":"carrier-3"}""", request.body.readUtf8())
    }

    @Test fun provisioningPostsTheApplicationIdAndCarrierTokenAndKeepsWhatItGets() {
        userData.saveProvisionIdentifiers(ProvisionIdentifiers("k1", "d1", "a1"))
        server.enqueue(MockResponse().setBody(provisioned))
        page.logIn("op1")
        replies(1)

        page.start("op2", "user://loginProvisionStatus")

        assertEquals("""{"provisionStatus":"LoggedInAndProvisioned"}""", replies(3)[1].payload)
        val request = server.takeRequest()
        assertEquals("POST /backend/provision", "${request.method} ${request.path}")
        assertEquals("""{"carrierAccountToken":"c7","applicationId":"a1"}""", request.body.readUtf8())
        assertEquals(listOf("k2", "a2", "t2", "au"),
            listOf(userData.getContractId(), userData.getApplicationId(), userData.getAccessToken(), userData.getBrand()).map { it.get() })
    }

    @Test fun aBackendErrorAnswersTheBackendsMessage() {
        userData.saveProvisionIdentifiers(ProvisionIdentifiers("k1", "d1", "a1"))
        server.enqueue(MockResponse().setResponseCode(409).setBody("""{"code":"E42","message":"no contract"}"""))
        page.logIn("op1")
        replies(1)

        page.start("op2", "user://loginProvisionStatus")

        assertEquals("error", replies(2)[1].type)
        assertEquals(true, page.replies[1].payload!!.contains("no contract"))
        assertEquals("k1", userData.getContractId().get())
    }

    @Test fun aRequestWhileTheUserManagerWorksAnswersBusy() {
        signedIn()
        server.enqueue(MockResponse().setBody(provisioned).setBodyDelay(1, java.util.concurrent.TimeUnit.SECONDS))
        val sent = server.requestCount
        page.start("op1", "user://acceptContract", """{"subscriberId":"s1","mdn":"0901"}""")
        idleMainLooperUntil(5000) { server.requestCount > sent }

        page.start("op2", "user://loginStatus")

        assertEquals("op2" to "error", replies(1)[0].let { it.identifier to it.type })
        assertEquals(true, page.replies[0].payload!!.contains("BUSY"))
        assertEquals("response", replies(3).last { it.identifier == "op1" && it.type != "complete" }.type)
    }
}
