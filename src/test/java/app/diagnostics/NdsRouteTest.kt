package app.diagnostics

import ai.milera.sdk.wixicore.HealthServers
import app.json.decode.UserDataStore
import app.speedtest.NotEnrolledException
import com.renratro.titan.user.AuthTokens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.LaunchedApp
import testing.idleMainLooperUntil

/**
 * The nds route through the launched app's bridge against the network SDK's backend and an ndt7 server on this
 * machine ([HealthServers]): the speed test (SnapSession) and the discovery (WixiSensorSource)
 * under the lock "NDSService", answering NdsSpeedData and NDSDiscoveryData.
 */
@RunWith(RobolectricTestRunner::class)
class NdsRouteTest {
  private val context = RuntimeEnvironment.getApplication()
  private val servers = HealthServers(context)
  private val userData = UserDataStore(context)
  private val page = LaunchedApp()

  // The backend and partner credentials, as HealthServers' settings.
  private val settings get() = servers.settings.let {
    mapOf("wixi.baseUrl" to it.baseURL, "wixi.appId" to it.appId, "wixi.appSecret" to it.appSecret,
      "wixi.developerId" to it.developerId, "wixi.developerSecret" to it.developerSecret)
  }

  @Before fun start() {
    servers.start()
    settings.forEach { (key, value) -> System.setProperty(key, value) }
    userData.saveAuthTokens(AuthTokens("token-1", "id-1", "refresh-1", 3600))
  }

  @After fun stop() {
    servers.stop()
    settings.keys.forEach { System.clearProperty(it) }
  }

  /** The replies to [identifier] once it has ended (complete or error). */
  private fun run(identifier: String): List<bridge.BridgeResponse> {
    idleMainLooperUntil(150_000) { page.replies.any { it.identifier == identifier && it.type != "response" } }
    return page.replies.filter { it.identifier == identifier }
  }

  private fun rate(payload: String, name: String) = Regex(""""$name":(\d+)""").find(payload)?.groupValues?.get(1)?.toLong() ?: 0

  @Test fun aSpeedTestAnswersProgressWithRealRatesThenItsResultAndCompletes() {
    page.start("op1", "nds://wifispeedtest")
    val replies = run("op1")
    assertEquals("complete", replies.last().type)
    val responses = replies.filter { it.type == "response" }.map { it.payload }
    assertTrue(responses.size > 2)
    assertTrue(responses.any { rate(it, "downloadSpeedBitsPerSecond") > 0 })
    val last = responses.last()
    assertTrue(last, rate(last, "uploadSpeedBitsPerSecond") > 0 && rate(last, "downloadSpeedBitsPerSecond") > 0)
    assertTrue(last, Regex(""""speedTestId":"[^"]+"""").containsMatchIn(last))
  }

  @Test fun aDiscoveryAnswersItsIdAndCompletes() {
    page.start("op1", "nds://devicediscovery")
    val replies = run("op1")
    assertEquals(listOf("response", "complete"), replies.map { it.type }.distinct())
    assertTrue(replies.first().payload, Regex(""""discoveryId":"[^"]+"""").containsMatchIn(replies.last { it.type == "response" }.payload))
  }

  @Test fun aSecondServiceWhileARunHoldsTheLockAnswersBusy() {
    page.start("op1", "nds://wifispeedtest")
    page.start("op2", "nds://devicediscovery")
    val busy = run("op2").single()
    assertEquals("error", busy.type)
    assertTrue(busy.payload, busy.payload.contains("BUSY") && busy.payload.contains("NDSService"))
    assertEquals("complete", run("op1").last().type)
  }

  @Test fun withoutEnrollmentTheRunAnswersNotEnrolled() {
    servers.enrolls = false
    page.start("op1", "nds://wifispeedtest")
    val error = run("op1").last()
    assertEquals("error", error.type)
    assertTrue(error.payload, error.payload.contains(NotEnrolledException.MESSAGE))
  }

  @Test fun withoutASignedInUserNothingStarts() {
    userData.sharedPreferences.edit().clear().commit()
    page.start("op1", "nds://wifispeedtest")
    val error = run("op1").single()
    assertEquals("error", error.type)
    assertTrue(error.payload, error.payload.contains("login required"))
  }
}
