package diagnostics

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import bridge.BridgeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.LaunchedApp
import testing.idleMainLooperUntil
import java.time.Duration

/**
 * The page's `uidiagnostic` start with a touch-screen configuration: the route shows the test's
 * fragment over the page through the launcher (KDDIMainActivity) and answers its outcome.
 */
@RunWith(RobolectricTestRunner::class)
class TouchScreenDiagnosticFragmentTest {
  private val page = LaunchedApp()
  private val activity = page.activity

  private fun fragmentShown() = activity.supportFragmentManager.findFragmentByTag("touchscreen") as TouchScreenDiagnosticFragment?

  private fun start(timeoutSeconds: Int): View {
    page.start("ui1", "uidiagnostic://touchscreen", """{"format":["11","11"],"cellFillColor":"#00FF00",
      "cellHighlightColor":"#FFFF00","cellBorderColor":"#000000","backgroundColor":"#FFFFFF",
      "timeoutInSeconds":$timeoutSeconds,"userMessageText":"Touch every square","userMessageTextColor":"#000000",
      "userMessageBGColor":"#EEEEEE"}""")
    idleMainLooperUntil(5000) { fragmentShown()?.view != null }
    return fragmentShown()!!.ui.container.getChildAt(0)
  }

  private fun touch(view: View, action: Int, x: Float, y: Float) {
    val properties = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_FINGER }
    val coords = MotionEvent.PointerCoords().apply { this.x = x; this.y = y }
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, arrayOf(properties), arrayOf(coords), 0, 0, 1f, 1f, 0, 0, 0, 0))
  }

  private fun answered(outcome: String) = listOf(
    BridgeResponse("response", "ui1", """{"outcome":"$outcome"}"""), BridgeResponse("complete", "ui1", "{}"))

  @Test
  fun touchingEveryCellAnswersFinished() {
    val grid = start(30)
    for (row in 0..1) for (column in 0..1) {
      val x = grid.width * (column * 2 + 1) / 4f
      val y = grid.height * (row * 2 + 1) / 4f
      touch(grid, MotionEvent.ACTION_DOWN, x, y)
      touch(grid, MotionEvent.ACTION_UP, x, y)
    }
    assertEquals(answered("finished"), page.awaitReplies(2))
    assertNull(fragmentShown())
  }

  @Test
  fun untouchedGridAnswersTimeout() {
    start(2)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals(emptyList<BridgeResponse>(), page.replies)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(answered("timeout"), page.awaitReplies(2))
    assertNull(fragmentShown())
  }

  @Test
  fun backButtonAndLeavingTheScreenEndTheTest() {
    start(30)
    fragmentShown()!!.ui.backButton.performClick()
    assertEquals(answered("back_button"), page.awaitReplies(2))

    start(30)
    // The reply waits for the page until the app is back.
    page.controller.pause().stop().start().resume()
    assertEquals(answered("background"), page.awaitReplies(4).drop(2))
  }
}
