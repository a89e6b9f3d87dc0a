package app.gateway

import ai.milera.sdk.discovery.utils.SDKGlobal
import ai.milera.sdk.gi.model.RouterAction
import ai.milera.sdk.gi.model.config.Failure
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponse
import ai.milera.sdk.gi.model.response.classify.WixiClassifyResponseCallback
import ai.milera.sdk.gi.model.response.config.WixiConfigResponse
import ai.milera.sdk.gi.model.response.config.WixiConfigResponseCallback
import ai.milera.sdk.managementhub.SharedState
import ai.milera.sdk.wixicore.WixiGateway
import ai.milera.sdk.wixicore.WixiGatewayInteraction
import ai.milera.sdk.wixicore.WixiSnapSettings
import android.content.Context
import app.http.HttpExecutor
import app.providers.DefaultProviders
import app.providers.SdkComponents
import app.util.AppUtils
import app.util.SessionStore
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket
import java.util.Base64
import java.util.Collections
import testing.idleMainLooperUntil

/**
 * The router engine against a local router stand-in: the bundled gi_config with its ports pointed
 * at a MockWebServer on this machine. The stand-in accepts admin:secret as Basic auth.
 */
@RunWith(RobolectricTestRunner::class)
class RouterEngineTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val requests: MutableList<RecordedRequest> = Collections.synchronizedList(ArrayList())
    private var password = "secret"
    private val failing = HashSet<String>()
    private val router = WixiGatewayInteraction.instance

    @Before fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val basic = "Basic " + Base64.getEncoder().encodeToString("admin:$password".toByteArray())
                return when {
                    request.getHeader("Authorization") != basic -> MockResponse().setResponseCode(401)
                    request.path in failing -> MockResponse().setResponseCode(500)
                    else -> MockResponse().setBody("{\"ok\":true}")
                }
            }
        }
        server.start()
        initWith(AppUtils.loadJsonConfig(context, "gi_config").replace(Regex("\"ports\": \\[\\s*80\\s*]"), "\"ports\": [${server.port}]"))
    }

    @After fun stop() = server.shutdown()

    /** Classification succeeded for the router at the server's host, as GiInitCallback gets it. */
    private fun initWith(configJson: String) {
        val consumer = SdkComponents(context, DefaultProviders.modules,
            WixiSnapSettings(server.url("").toString().trimEnd('/'), "app", "appSecret", "dev", "devSecret")).apiConsumer
        val handler = object : WixiClassifyResponseCallback {
            override fun onSuccess(wixiConfigResponse: WixiClassifyResponse) {}
            override fun onError(wixiConfigResponse: WixiClassifyResponse) {}
        }
        GiInitCallback(GatewayInteraction.instance, consumer, server.hostName, handler, context)
            .onSuccess(WixiClassifyResponse(node_slug = "generic", isSupported = true, configJson = configJson))
        SharedState.buildGateways(consumer, true, "Local", "Router")
    }

    private fun <T> await(read: () -> T?): T {
        var value: T? = null
        idleMainLooperUntil(5000) { read()?.also { value = it } != null }
        return value ?: throw AssertionError("no answer")
    }

    /** Records each answer of ChangeWiFiDetailsCallback by its method name. */
    private class Changes : WixiGatewayInteraction.ChangeWiFiDetailsCallback {
        val answers: MutableMap<String, Boolean> = Collections.synchronizedMap(HashMap())
        override fun onCompletedChangeOfSSIDFor24g(changeSucceeded: Boolean) { answers["ssid24g"] = changeSucceeded }
        override fun onCompletedChangeOfSSIDFor5g(changeSucceeded: Boolean) { answers["ssid5g"] = changeSucceeded }
        override fun onCompletedChangeOfPassphraseFor24g(changeSucceeded: Boolean) { answers["pass24g"] = changeSucceeded }
        override fun onCompletedChangeOfPassphraseFor5g(changeSucceeded: Boolean) { answers["pass5g"] = changeSucceeded }
        override fun onCompletedEnabling24g(changeSucceeded: Boolean) { answers["radio24g"] = changeSucceeded }
        override fun onCompletedEnabling5g(changeSucceeded: Boolean) { answers["radio5g"] = changeSucceeded }
        override fun onCompletedEnablingAutoChannelFor24g(changeSucceeded: Boolean) { answers["auto24g"] = changeSucceeded }
        override fun onCompletedEnablingAutoChannelFor5g(changeSucceeded: Boolean) { answers["auto5g"] = changeSucceeded }
        override fun onCompletedReboot(changeSucceeded: Boolean) { answers["reboot"] = changeSucceeded }
        override fun onCompletedChangeOfAdminPassword(changeSucceeded: Boolean) { answers["admin"] = changeSucceeded }
    }

    private fun login(user: String, pass: String): Pair<Boolean, WixiGateway?> {
        var result: Pair<Boolean, WixiGateway?>? = null
        router.loginToRouter(user, pass, object : WixiGatewayInteraction.LoginToRouterCompletedCallback {
            override fun onLoginCompleted(loginToRouterSucceeded: Boolean, updatedWixiGateway: WixiGateway?) {
                result = loginToRouterSucceeded to updatedWixiGateway
            }
        })
        return await { result }
    }

    private fun change(key: String, job: (Changes) -> Unit): Boolean {
        val changes = Changes()
        job(changes)
        return await { changes.answers[key] }
    }

    private fun bodyOf(path: String) = requests.last { it.path == path }.body.readUtf8()

    @Test fun loginSendsTheConfiguredAuthHeaderAndAnswersTheGateway() {
        val (ok, gateway) = login("admin", "secret")
        assertTrue(ok)
        assertNotNull(gateway)
        assertEquals(listOf("/api/login", "/api/wifi"), requests.map { it.path })
    }

    @Test fun wrongPasswordAnswersFalse() {
        assertFalse(login("admin", "wrong").first)
    }

    @Test fun loginWithNoGatewayForTheRouterAnswersFalse() {
        SDKGlobal.clearData()
        assertFalse(login("admin", "secret").first)
    }

    @Test fun setSsidSendsTheNewNameForEachBand() {
        login("admin", "secret")
        assertTrue(change("ssid24g") { router.setSsidFor24g("Home 2G", it) })
        assertEquals("ssid=Home 2G", bodyOf("/api/wifi/24g"))
        assertTrue(change("ssid5g") { router.setSsidFor5g("Home5", it) })
        assertEquals("ssid=Home5", bodyOf("/api/wifi/5g"))
    }

    @Test fun setPassphraseSendsTheNewPassphraseForEachBand() {
        login("admin", "secret")
        assertTrue(change("pass24g") { router.setPassphraseFor24g("p4ss-24", it) })
        assertEquals("passphrase=p4ss-24", bodyOf("/api/wifi/24g"))
        assertTrue(change("pass5g") { router.setPassphraseFor5g("p4ss-5", it) })
        assertEquals("passphrase=p4ss-5", bodyOf("/api/wifi/5g"))
    }

    @Test fun adminPasswordChangeIsUsedForLaterRequests() {
        login("admin", "secret")
        assertTrue(change("admin") { router.setAdminPassword("n3w", it) })
        assertEquals("password=n3w", bodyOf("/api/admin/password"))
        assertEquals("n3w", await { SessionStore.store["admin_password"].takeIf { it == "n3w" } })
    }

    @Test fun rebootIsSent() {
        login("admin", "secret")
        assertTrue(change("reboot") { router.rebootRouter(it) })
        assertEquals("reboot=1", bodyOf("/api/reboot"))
    }

    @Test fun autoChannelIsSetForEachBand() {
        login("admin", "secret")
        assertTrue(change("auto24g") { router.enableAutoChannelFor24g(it) })
        assertTrue(change("auto5g") { router.enableAutoChannelFor5g(it) })
        assertEquals("channel=auto", bodyOf("/api/wifi/5g"))
    }

    @Test fun radiosAreEnabled() {
        login("admin", "secret")
        assertTrue(change("radio24g") { router.enable24gRadio(it) })
        assertTrue(change("radio5g") { router.enable5gRadio(it) })
        assertEquals("enabled=1", bodyOf("/api/wifi/24g"))
    }

    @Test fun aFailedRouterAnswerIsReportedFalse() {
        login("admin", "secret")
        failing.add("/api/reboot")
        assertFalse(change("reboot") { router.rebootRouter(it) })
    }

    @Test fun beforeInitEveryJobAnswersFalse() {
        GatewayInteraction.instance.initialized = false
        assertFalse(change("ssid24g") { router.setSsidFor24g("x", it) })
        assertTrue(requests.isEmpty())
    }

    private fun run(action: String): WixiConfigResponse? {
        var error: WixiConfigResponse? = null
        var done = false
        HttpExecutor.runActionByName(GatewayInteraction.instance.config, action, object : WixiConfigResponseCallback {
            override fun onSuccess(wixiConfigResponse: WixiConfigResponse) { done = true }
            override fun onError(wixiConfigResponse: WixiConfigResponse) { error = wixiConfigResponse; done = true }
        })
        await { if (done) true else null }
        return error
    }

    @Test fun aFailingStepWithIfFailExecuteNextGoesOnToTheNextAction() {
        val config = GatewayInteraction.instance.config!!
        config.actionsMap[RouterAction.reboot.name]!!.ifFailExecuteNext = RouterAction.set_wifi_24g_auto.name
        GatewayInteraction.setRouterCredentials("admin", "secret")
        failing.add("/api/reboot")
        assertEquals(null, run(RouterAction.reboot.name))
        assertEquals(null, run(RouterAction.reboot.name))
        assertEquals(listOf("/api/reboot", "/api/wifi/24g", "/api/reboot", "/api/wifi/24g"), requests.map { it.path })
    }

    @Test fun stepsRunInOrderAndAnswerOnce() {
        val config = GatewayInteraction.instance.config!!
        config.actionsMap[RouterAction.reboot.name]!!.steps =
            listOf(ai.milera.sdk.gi.model.config.Step("login"), ai.milera.sdk.gi.model.config.Step("reboot"))
        GatewayInteraction.setRouterCredentials("admin", "secret")
        assertEquals(null, run(RouterAction.reboot.name))
        assertEquals(listOf("/api/login", "/api/reboot"), requests.map { it.path })
    }

    @Test fun aRefusedPortIsRetriedOnTheNextPort() {
        val closed = ServerSocket(0).use { it.localPort }
        val config = GatewayInteraction.instance.config!!
        config.actionsMap[RouterAction.reboot.name]!!.ports = listOf(closed, server.port)
        GatewayInteraction.setRouterCredentials("admin", "secret")
        assertEquals(null, run(RouterAction.reboot.name))
        assertEquals(1, requests.size)
    }

    @Test fun aFailureStringInASuccessfulPageIsAFailure() {
        val failure = Failure(codes = listOf(401), strings = listOf("Invalid Session"))
        val page = WixiConfigResponse(statusCode = 200, responseText = "<p>invalid session, log in</p>")
        assertFalse(HttpExecutor.matchesFailure(page, failure))
        assertTrue(HttpExecutor.matchesFailure(WixiConfigResponse(statusCode = 200, responseText = "ok"), failure))
    }
}
