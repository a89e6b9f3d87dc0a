package screen

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * The controls (message and back button) make way for the grid [view] once the user touches it,
 * and come back on a long press.
 */
class TouchGestureListener(private val ui: TouchTestUi, private val view: View) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        ui.controls.visibility = View.GONE
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        ui.controls.visibility = View.VISIBLE
        ui.controls.bringToFront()
    }
}
