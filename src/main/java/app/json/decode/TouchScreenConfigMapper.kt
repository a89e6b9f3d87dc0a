/*
 * Maps a touch-screen configuration to a UI test through LogFlows, choosing the test type by kind.
 * Kind 0 gives MULTI_TOUCH; any other value, such as 1 or -1, gives TOUCH_SCREEN.
 */
package app.json.decode

import com.renratro.titan.uidiagnostic.moshi.MoshiTouchScreenConfiguration
import app.util2.LogFlows
import testing.TestSession
import uitests.UiTestType

class TouchScreenConfigMapper(
    private val mapper: TestSession,
    private val kind: Int
) : Function1<MoshiTouchScreenConfiguration, Any> {
    override fun invoke(configuration: MoshiTouchScreenConfiguration): Any =
        when (kind) {
            0 -> LogFlows.mapConfiguration(configuration, UiTestType.MULTI_TOUCH, mapper)
            else -> LogFlows.mapConfiguration(configuration, UiTestType.TOUCH_SCREEN, mapper)
        }
}
