package screen

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.renratro.titan.R

/** The views of the touch-screen test fragment's layout. */
class TouchTestUi(val root: View) {
    val container: FrameLayout = root.findViewById(R.id.touchTestContainer)
    val controls: View = root.findViewById(R.id.touchTestControls)
    val message: TextView = root.findViewById(R.id.touchTestMessage)
    val backButton: Button = root.findViewById(R.id.touchTestBack)
}
