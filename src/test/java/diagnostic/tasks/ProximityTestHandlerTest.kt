package diagnostic.tasks

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import bridge.BridgeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import testing.LaunchedApp
import java.time.Duration

/** The page's `manualdiagnostics` start: the proximity test over the sensor that ShadowSensorManager holds. */
@RunWith(RobolectricTestRunner::class)
class ProximityTestHandlerTest {
  private val app = RuntimeEnvironment.getApplication()
  private val sensors = shadowOf(app.getSystemService(SensorManager::class.java))

  private fun proximitySensor(): Sensor =
    ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY).also { shadowOf(it).setMaximumRange(5f); sensors.addSensor(it) }

  private fun start(duration: String): LaunchedApp =
    LaunchedApp().also { it.start("m1", "manualdiagnostics://proximity", """{"durationInSeconds":$duration}""") }

  private fun answered(outcome: String) = listOf(
    BridgeResponse("response", "m1", """{"outcome":"$outcome"}"""), BridgeResponse("complete", "m1", "{}"))

  private fun reading(sensor: Sensor, value: Float) =
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(value)).build())

  @Test
  fun nearThenFarAnswersFinished() {
    val sensor = proximitySensor()
    val page = start("5")
    shadowOf(Looper.getMainLooper()).idle()
    reading(sensor, 0f)
    reading(sensor, 5f)
    assertEquals(answered("finished"), page.awaitReplies(2))
  }

  @Test
  fun noChangeWithinTheDurationAnswersTimeout() {
    val sensor = proximitySensor()
    val page = start("2.9")
    shadowOf(Looper.getMainLooper()).idle()
    reading(sensor, 0f)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    assertEquals(answered("timeout"), page.awaitReplies(2))
  }

  @Test
  fun leavingTheAppAnswersBackground() {
    val sensor = proximitySensor()
    val page = start("5")
    shadowOf(Looper.getMainLooper()).idle()
    reading(sensor, 0f)
    // The reply waits for the page until the app is back.
    page.controller.pause().stop().start().resume()
    assertEquals(answered("background"), page.awaitReplies(2))
  }

  @Test
  fun noSensorOrNoDurationFails() {
    val withoutSensor = start("5").awaitReplies(1).single()
    assertEquals("error", withoutSensor.type)
    assertTrue(withoutSensor.payload, withoutSensor.payload.contains("proximity"))

    proximitySensor()
    val noDuration = start("0").awaitReplies(1).single()
    assertTrue(noDuration.payload, noDuration.payload.contains("Timeout must be greater than zero"))
  }
}
