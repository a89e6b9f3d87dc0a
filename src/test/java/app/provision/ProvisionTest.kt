package app.provision

import app.json.decode.ModelJsonDecoder
import app.json.decode.ProvisionSettings
import app.json.decode.UserDataStore
import app.retry.Completable
import app.retry.Failure2
import app.retry.Success
import com.squareup.moshi.Moshi
import network.NetworkClient
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.MoshiProvider
import testing.idleMainLooperUntil

@RunWith(RobolectricTestRunner::class)
class ProvisionTest {
    private val server = MockWebServer().apply { start() }
    private val userData = UserDataStore(RuntimeEnvironment.getApplication())
    private val client = run {
        System.setProperty("provision.url", server.url("/backend/").toString())
        val moshi = MoshiProvider(Moshi.Builder().build())
        val controller = ProvisionController(NetworkClient(OkHttpClient()), ModelJsonDecoder(moshi, 6))
        val environment = ProvisionSettings.environment
        ProvisionClient(AuthNetworkManager(environment, controller, ModelJsonDecoder(moshi, 21), userData),
            NetworkContext(environment, controller, ModelJsonDecoder(moshi, 21), ModelJsonDecoder(moshi, 6),
                Completable { null }, DeviceBaseInfo("m", "x", "14", "c")))
    }

    @After
    fun stop() = server.shutdown()

    private fun outcome(completable: Completable): Any? {
        var result: Any? = null
        completable.source.subscribe { result = it }
        idleMainLooperUntil(5000) { result != null }
        return result
    }

    @Test
    fun provisioningPostsTheIdsAndKeepsWhatItGets() {
        server.enqueue(MockResponse().setBody("""{"contractId":"k1","deviceId":"d1","applicationId":"a1","brand":"b",
            "auth":{"accessToken":"t1","idToken":"i1","refreshToken":"r1","expiresIn":60}}"""))

        val result = outcome(client.requestProvision("a1", "carrier-9"))

        val request = server.takeRequest()
        assertEquals("POST /backend/provision", "${request.method} ${request.path}")
        assertEquals("""{"carrierAccountToken":"carrier-9","applicationId":"a1"}""", request.body.readUtf8())
        assertEquals(Success::class, result!!::class)
        assertEquals(listOf("k1", "d1", "a1", "t1", "b"),
            listOf(userData.getContractId(), userData.readProvisionIdentifiers().map { (it as com.renratro.titan.user.ProvisionIdentifiers).deviceId },
                userData.getApplicationId(), userData.getAccessToken(), userData.getBrand()).map { it.get() })
    }

    @Test
    fun aBackendErrorAnswersItsCode() {
        server.enqueue(MockResponse().setResponseCode(409).setBody("""{"code":"E42","message":"no contract"}"""))

        val error = (outcome(client.requestProvision("a1", "carrier-9")) as Failure2).error as UserManagerError

        assertEquals("E42" to "no contract", error.code to error.message)
        assertEquals(true, userData.getContractId() is Failure2)
    }
}
