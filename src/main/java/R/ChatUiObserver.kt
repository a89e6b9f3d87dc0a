/*
 * Observes chat screen and touch test updates, with kind choosing one of seven reactions. Kinds 0
 * to 5 treat target as ChatActivity: they finish it, toggle the input or the send button, show the
 * loading or error layout, or submit paged messages. Any other kind treats target as
 * TouchTestFragment and value as TouchTestState. The value is cast to the type its kind expects,
 * so a mismatched value throws a ClassCastException.
 */
package R

import android.view.GestureDetector
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.paging.PagingData
import com.renratro.titan.chat.ui.ChatActivity
import app.chat.model.Assignment
import screen.GestureTouchListener
import screen.TestFinished
import screen.TestReady
import screen.TouchGestureListener
import app.screen.TouchTestFragment
import screen.TouchTestState
import util.ScreenUtils

/**
 * Observer for chat screen and touch test updates; [kind] selects what is updated on [target].
 */
class ChatUiObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    /**
     * The suppression covers the cast to PagingData of Assignment, which cannot be checked at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // The observed value is ignored; any emission closes the screen.
            0 -> (target as ChatActivity).finish()
            1 -> {
                val binding = (target as ChatActivity).binding
                (binding.messageInput as EditText).isEnabled = value as Boolean
            }
            2 -> {
                val layout = (target as ChatActivity).binding.loadingLayout as LinearLayout
                ChatActivity.setVisible(layout, value as Boolean)
            }
            3 -> {
                val layout = (target as ChatActivity).binding.errorLayout as LinearLayout
                ChatActivity.setVisible(layout, value as Boolean)
            }
            4 -> {
                val binding = (target as ChatActivity).binding
                (binding.sendButton as ImageButton).isEnabled = value as Boolean
            }
            5 -> {
                val activity = target as ChatActivity
                val adapter = activity.adapter
                val lifecycle = activity.lifecycle
                // Submitting with the activity's lifecycle lets the adapter tie the paging
                // submission to that lifecycle.
                adapter.submitData(lifecycle, value as PagingData<Assignment>)
            }
            else -> {
                val state = value as TouchTestState
                val fragment = target as TouchTestFragment
                when (state) {
                    is TestReady -> {
                        // Ready: the system bars are hidden, the tester view is added and its
                        // touches are routed through a gesture detector, and then the controls are
                        // shown.
                        val activity = fragment.requireActivity()
                        ScreenUtils.hideSystemBars(fragment.requireActivity())
                        val ui = fragment.ui
                        val view = fragment.touchScreenTester.getView(activity)
                        ui.container.addView(view)
                        val detector = GestureDetector(ui.root.context, TouchGestureListener(ui, view))
                        view.setOnTouchListener(GestureTouchListener(detector))
                        fragment.ui.controls.visibility = View.VISIBLE
                    }
                    is TestFinished -> fragment.activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
    }
}
