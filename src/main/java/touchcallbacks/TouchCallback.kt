package touchcallbacks

import android.util.Log
import app.retry.Failure2

/** Kind 19 logs how a touch-screen test ended; kind 20 logs a launch of the test that failed. */
class TouchCallback(val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            19 -> Log.i("TouchScreenTest", "Touch-screen test ended: $p1")
            else -> if (p1 is Failure2) Log.w("TouchScreenTest", "Touch-screen test not shown: ${p1.error}")
        }
    }
}
