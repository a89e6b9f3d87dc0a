package app.util2

import android.content.Context
import android.view.View
import com.renratro.diag.diagnostics.screen.Layout
import com.renratro.diag.diagnostics.screen.TouchScreenColors
import com.renratro.diag.diagnostics.screen.TouchScreenTesterFactory
import com.renratro.diag.diagnostics.screen.ViewBasedTester
import com.renratro.diag.engine.util.Action1
import com.renratro.diag.execution.Interval
import com.renratro.diag.execution.Timeout
import uitests.UiTestType

/**
 * A touch-screen test as the page configured it: the engine's grid tester of [format], in these
 * colours, that tells [listener] when every cell is touched or [timeout] passes without a touch.
 */
class TouchScreenTester(
    val type: UiTestType,
    val format: List<String>,
    val cellFillColor: Int,
    val cellHighlightColor: Int,
    val cellBorderColor: Int,
    val timeout: Interval,
    val checkInterval: Interval,
    val backgroundColor: Int,
    val userMessageText: String,
    val userMessageTextColor: Int,
    val userMessageBGColor: Int,
    val listener: TouchListener
) {
    private var tester: ViewBasedTester? = null

    fun getView(context: Context): View {
        val colors = TouchScreenColors.builder(cellFillColor, cellHighlightColor).setBorderColor(cellBorderColor).build()
        val layout = Layout.grid(format, colors)
        val expired = Timeout(timeout, Action1<Runnable> { listener.onTimeout() })
        val done = Runnable { listener.onFinished() }
        val created = if (type == UiTestType.MULTI_TOUCH) {
            TouchScreenTesterFactory.createFingerTester(layout, expired, done)
        } else {
            TouchScreenTesterFactory.BETA_createFingerTesterWithFreeHand(layout, expired, done)
        }
        tester = created
        return created.getView(context).also { it.setBackgroundColor(backgroundColor) }
    }

    fun stop() {
        tester?.stop()
    }
}
