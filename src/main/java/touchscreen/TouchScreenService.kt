package touchscreen

import app.util2.TouchScreenTester
import com.renratro.titan.launch.KDDILaunchable
import launcher.LaunchHandler
import testing.TestSession
import validation.TouchTestController

/** What the page's touch-screen configuration becomes: the tester the fragment shows. */
typealias TouchScreenConfig = TouchScreenTester

/**
 * The touch-screen test's service (LaunchHandlers kind 1): [launcher] shows the test's fragment,
 * [delegate] is the session the fragment follows, [controller] the running test and [onOutcome]
 * where its outcome goes.
 */
class TouchScreenService(val launcher: LaunchHandler<KDDILaunchable>, val delegate: TestSession) {
    var onOutcome: ((Any?) -> Any)? = null
    var controller: TouchTestController? = null

    /** Ends the running test without an outcome (the page cancelled it). */
    fun cancel() {
        onOutcome = null
        controller = null
        delegate.end(null)
    }
}
