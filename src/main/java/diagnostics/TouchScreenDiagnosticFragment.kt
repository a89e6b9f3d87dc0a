package diagnostics

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.util2.TouchScreenTester
import com.renratro.titan.R
import com.renratro.titan.uidiagnostic.UIDiagnosticOutcome
import screen.GestureTouchListener
import screen.TestFinished
import screen.TestReady
import screen.TouchGestureListener
import screen.TouchTestState
import screen.TouchTestUi
import testing.TestSession
import util.ScreenUtils

/**
 * The touch-screen test over the page (KDDIMainActivity adds it to R.id.overlayContainer, tag
 * "touchscreen"): the grid of the current [TestSession], with the page's message and a back button.
 * The test ends when every cell is touched (finished), when the time runs out (timeout), on the back
 * button (back_button) or when the screen goes away first (background).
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
        val tester = touchScreenTester
        ui.root.setBackgroundColor(tester.backgroundColor)
        ui.message.text = tester.userMessageText
        ui.message.setTextColor(tester.userMessageTextColor)
        ui.controls.setBackgroundColor(tester.userMessageBGColor)
        ui.backButton.setOnClickListener { TestSession.end(UIDiagnosticOutcome.back_button) }
        // Until the chat UI's ChatUiObserver (kinds 6 and up) is in the build, the states are
        // followed here in the same way.
        TestSession.state.observe(viewLifecycleOwner, Observer<TouchTestState> { onState(it) })
    }

    private fun onState(state: TouchTestState) {
        when (state) {
            is TestReady -> {
                val activity = requireActivity()
                ScreenUtils.hideSystemBars(requireActivity())
                val view = touchScreenTester.getView(activity)
                ui.container.addView(view)
                val detector = GestureDetector(ui.root.context, TouchGestureListener(ui, view))
                view.setOnTouchListener(GestureTouchListener(detector))
                ui.controls.visibility = View.VISIBLE
            }
            is TestFinished -> activity?.supportFragmentManager?.popBackStack()
        }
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
