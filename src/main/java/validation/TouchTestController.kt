package validation

import testing.TestSession
import touchscreen.TouchScreenConfig
import touchscreen.TouchScreenSession

/** Makes [session]'s test the current one of [delegate], the session the fragment shows. */
class TouchTestController(val config: TouchScreenConfig, val session: TouchScreenSession, val delegate: TestSession) {
    init {
        delegate.start(config) { session.report(it) }
    }
}
