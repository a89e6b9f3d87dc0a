package app.diagnostics

import ai.milera.sdk.wixicore.HealthServers
import app.diagnostics.SensorEventStream
import app.json.decode.ResponseSerializer
import app.json.decode.UserDataStore
import app.retry.Failure2
import app.retry.Success
import app.session.AuthSession
import app.speedtest.ConnectionType
import app.speedtest.DownloadSpeedProgress
import app.speedtest.GoId
import app.speedtest.NotEnrolledException
import app.speedtest.SensorStatus
import app.speedtest.SpeedTestEvent
import app.speedtest.TestUpdate
import app.speedtest.UploadSpeedProgress
import app.util.RequestUtils
import com.renratro.diag.execution.Schedulers
import com.renratro.titan.user.AuthTokens
import com.squareup.moshi.Moshi
import errors.LoginRequiredException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.MoshiProvider
import testing.idleMainLooperUntil
import java.util.Collections

/**
 * The NDS services' sources against the network SDK's backend and an ndt7 server on this machine
 * ([HealthServers]): the speed test (SnapSession) and the discovery (WixiSensorSource), their
 * events in a service's event stream.
 */
@RunWith(RobolectricTestRunner::class)
class NdsSourcesTest {
  private val context = RuntimeEnvironment.getApplication()
  private val servers = HealthServers(context)
  private val userData = UserDataStore(context)
  private val owner = AuthSession(userData, ResponseSerializer(MoshiProvider(Moshi.Builder().build()), 12))
  private val updates = Collections.synchronizedList(ArrayList<TestUpdate>())
  // Each update carries the events so far; the speed test's running status adds nothing.
  private val sink = SensorEventStream(Schedulers.main(), { RequestUtils.mapResponse(it as SpeedTestEvent) }, { it == SensorStatus.running }, { it })
    .also { it.receiver = { update -> updates.add(update) } }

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

  private fun events(): List<*> {
    idleMainLooperUntil(150_000) { updates.lastOrNull()?.terminal == true }
    return (updates.last().events as Success).value as List<*>
  }

  @Test fun aSpeedTestReportsProgressWithRealRatesThenItsIdAndTheEnd() {
    assertTrue(SnapSession(context, owner, ConnectionType.WIFI).open(sink) is Success)
    val events = events()
    assertTrue(events.any { it is DownloadSpeedProgress && it.dataRate.value > 0 })
    assertTrue(events.any { it is UploadSpeedProgress && it.dataRate.value > 0 })
    assertTrue(events.filterIsInstance<GoId>().single().goId.isNotEmpty())
    assertEquals(SensorStatus.finished, events.last())
    assertTrue(updates.dropLast(1).none { it.terminal })
  }

  @Test fun aDiscoveryReportsItsIdAndTheEnd() {
    assertTrue(WixiSensorSource(context, owner).open(sink) is Success)
    val events = events()
    assertTrue(events.filterIsInstance<GoId>().single().goId.isNotEmpty())
    assertEquals(SensorStatus.finished, events.last())
  }

  @Test fun withoutEnrollmentTheRunEndsNotEnrolled() {
    servers.enrolls = false
    SnapSession(context, owner, ConnectionType.WIFI).open(sink)
    idleMainLooperUntil(150_000) { updates.lastOrNull()?.terminal == true }
    assertEquals(NotEnrolledException.INSTANCE, (updates.last().events as Failure2).error)
  }

  @Test fun withoutASignedInUserNothingStarts() {
    userData.sharedPreferences.edit().clear().commit()
    assertTrue((SnapSession(context, owner, ConnectionType.WIFI).open(sink) as Failure2).error === LoginRequiredException)
  }
}
