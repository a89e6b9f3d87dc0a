package diagnostics

import R.ChatUiObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.util2.TouchScreenTester
import com.renratro.titan.R
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import screen.TouchTestUi
import testing.TestSession
import util.ScreenUtils

/**
 * The touch-screen test over the page (KDDIMainActivity adds it to R.id.overlayContainer, tag
 * "touchscreen"): the grid of the current [TestSession], with the page's message and a back button.
 * The test ends when every cell is touched (finished), when the time runs out (timeout), on the back
 * button (back_button) or when the screen goes away first (background). Launched while no test
 * runs, it closes at once.
 */
class TouchScreenDiagnosticFragment : Fragment() {
    lateinit var ui: TouchTestUi

    val touchScreenTester: TouchScreenTester
        get() = TestSession.tester!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ui = TouchTestUi(inflater.inflate(R.layout.fragment_touch_screen_diagnostic, container, false))
        return ui.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no test running there is nothing to show: the screen closes itself.
        val tester = TestSession.tester ?: return run { activity?.supportFragmentManager?.popBackStack() }
        ui.root.setBackgroundColor(tester.backgroundColor)
        ui.message.text = tester.userMessageText
        ui.message.setTextColor(tester.userMessageTextColor)
        ui.controls.setBackgroundColor(tester.userMessageBGColor)
        ui.backButton.setOnClickListener { TestSession.end(UIDiagnosticOutcome.back_button) }
        TestSession.state.observe(viewLifecycleOwner, ChatUiObserver(this, 6))
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen ends a test that is still running.
        if (!requireActivity().isChangingConfigurations) TestSession.end(UIDiagnosticOutcome.background)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.let { ScreenUtils.showSystemBars(it) }
    }
}
