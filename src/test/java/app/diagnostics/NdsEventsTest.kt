package app.diagnostics

import ai.milera.sdk.api.HealthTech
import ai.milera.sdk.wixicore.HealthServers
import ai.milera.sdk.wixicore.WixiScope
import ai.milera.sdk.wixicore.WixiSnap
import app.http.client.HttpResponseMessage
import app.retry.Failure2
import app.retry.Success
import app.speedtest.DownloadSpeedProgress
import app.speedtest.GoId
import app.speedtest.NotEnrolledException
import app.speedtest.SensorStatus
import app.speedtest.SpeedTestEvent
import app.speedtest.TestUpdate
import app.speedtest.UploadSpeedProgress
import app.util.RequestUtils
import com.renratro.diag.execution.Schedulers
import discovery.SnapListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleMainLooperUntil
import java.util.Collections

/**
 * NDS runs as the services start them (the snaps of DispatchLambda kinds 24 and 25), their SDK
 * reports mapped by SnapListener and the completion listeners into a service's event stream.
 */
@RunWith(RobolectricTestRunner::class)
class NdsEventsTest {
  private val context = RuntimeEnvironment.getApplication()
  private val servers = HealthServers(context)
  private val updates = Collections.synchronizedList(ArrayList<TestUpdate>())
  // Each update carries the events so far; the speed test's running status adds nothing.
  private val sink = HttpResponseMessage(Schedulers.main(), { RequestUtils.mapResponse(it as SpeedTestEvent) }, { it == SensorStatus.running }, { it })
    .also { it.receiver = { update -> updates.add(update) } }

  @Before fun start() = servers.start()

  @After fun stop() = servers.stop()

  private fun speedTest() {
    val listener = SnapListener().also { it.onEvent = sink::emit }
    WixiSnap.HealthBuilder(context, listener, settings = servers.settings).onWifiNetwork()
      .withSpeedCheck(listener).withAppProperties("""{"jwt":"token"}""")
      .withHealthTechs(listOf(HealthTech.DnsLatency, HealthTech.TcpConnection, HealthTech.NetworkSpeed))
      .build().snap(HealthCheckCompletionListener(sink))
    idleMainLooperUntil(150_000) { updates.lastOrNull()?.terminal == true }
  }

  @Test fun aSpeedTestReportsProgressWithRealRatesThenItsIdAndTheEnd() {
    speedTest()
    val events = (updates.last().events as Success).value as List<*>
    assertTrue(events.any { it is DownloadSpeedProgress && it.dataRate.value > 0 })
    assertTrue(events.any { it is UploadSpeedProgress && it.dataRate.value > 0 })
    assertTrue((events.filterIsInstance<GoId>().single().goId).isNotEmpty())
    assertEquals(SensorStatus.finished, events.last())
    assertTrue(updates.last().terminal && updates.dropLast(1).none { it.terminal })
  }

  @Test fun aDiscoveryReportsItsIdAndTheEnd() {
    // The discovery snap of DispatchLambda kind 24.
    WixiSnap.Builder(context, servers.settings).withScope(setOf(WixiScope.Discovery)).withDiscovery(SnapListener())
      .withAppProperties("""{"jwt":"token"}""").build().snap(SnapCompletionListener(sink))
    idleMainLooperUntil(150_000) { updates.lastOrNull()?.terminal == true }
    val events = (updates.last().events as Success).value as List<*>
    assertTrue(events.filterIsInstance<GoId>().single().goId.isNotEmpty())
    assertEquals(SensorStatus.finished, events.last())
  }

  @Test fun withoutEnrollmentTheRunEndsNotEnrolled() {
    servers.enrolls = false
    speedTest()
    assertEquals(NotEnrolledException.INSTANCE, (updates.last().events as Failure2).error)
  }
}
