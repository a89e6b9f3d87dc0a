package diagnostics

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.json.decode.ModelJsonDecoder
import app.json.decode.TouchScreenConfigMapper
import app.util2.TouchScreenTester
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import parsing.MoshiProvider
import testing.TestSession
import java.time.Duration

/**
 * The page's touch-screen configuration (decoder 24, TouchScreenConfigMapper kind 1) run by the
 * fragment in a plain FragmentActivity, as KDDIMainActivity adds it: tag "touchscreen" on the back stack.
 */
@RunWith(RobolectricTestRunner::class)
class TouchScreenDiagnosticFragmentTest {
  private val outcomes = mutableListOf<UIDiagnosticOutcome>()
  private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
  private val activity = controller.get()

  private fun start(timeoutSeconds: Int): View {
    val json = """{"format":["11","11"],"cellFillColor":"#00FF00","cellHighlightColor":"#FFFF00",
      "cellBorderColor":"#000000","backgroundColor":"#FFFFFF","timeoutInSeconds":$timeoutSeconds,
      "userMessageText":"Touch every square","userMessageTextColor":"#000000","userMessageBGColor":"#EEEEEE"}"""
    val configuration = ModelJsonDecoder(MoshiProvider(Moshi.Builder().build()), 24).invoke(json).get()
    val tester = TouchScreenConfigMapper(TestSession, 1).invoke(configuration as
      com.renratro.titan.uidiagnostic.moshi.MoshiTouchScreenConfiguration) as TouchScreenTester
    TestSession.start(tester) { outcomes += it }
    activity.supportFragmentManager.beginTransaction()
      .add(android.R.id.content, TouchScreenDiagnosticFragment(), "touchscreen")
      .addToBackStack("touchscreen")
      .commit()
    shadowOf(Looper.getMainLooper()).idle()
    val fragment = activity.supportFragmentManager.findFragmentByTag("touchscreen") as TouchScreenDiagnosticFragment
    return fragment.ui.container.getChildAt(0)
  }

  private fun touch(view: View, action: Int, x: Float, y: Float) {
    val properties = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
    val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y }
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, arrayOf(properties), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0))
  }

  private fun fragmentShown() = activity.supportFragmentManager.findFragmentByTag("touchscreen")

  @Test
  fun touchingEveryCellAnswersFinished() {
    val grid = start(30)
    for (row in 0..1) for (column in 0..1) {
      val x = grid.width * (column * 2 + 1) / 4f
      val y = grid.height * (row * 2 + 1) / 4f
      touch(grid, MotionEvent.ACTION_DOWN, x, y)
      touch(grid, MotionEvent.ACTION_UP, x, y)
    }
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf(UIDiagnosticOutcome.finished), outcomes)
    assertNull(fragmentShown())
  }

  @Test
  fun untouchedGridAnswersTimeout() {
    start(2)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals(emptyList<UIDiagnosticOutcome>(), outcomes)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(listOf(UIDiagnosticOutcome.timeout), outcomes)
    assertNull(fragmentShown())
  }

  @Test
  fun backButtonAndLeavingTheScreenEndTheTest() {
    start(30)
    val fragment = fragmentShown() as TouchScreenDiagnosticFragment
    fragment.ui.backButton.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf(UIDiagnosticOutcome.back_button), outcomes)

    outcomes.clear()
    start(30)
    controller.pause().stop()
    assertEquals(listOf(UIDiagnosticOutcome.background), outcomes)
  }
}
