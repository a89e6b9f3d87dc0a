package screen

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Shows each touch of the grid to [detector] and leaves it to the grid view as well. */
class GestureTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return false
    }
}
