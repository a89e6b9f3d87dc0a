package app.util2

import com.renratro.diag.execution.Interval
import com.renratro.titan.uidiagnostic.moshi.MoshiTouchScreenConfiguration
import android.graphics.Color
import uitests.UiTestType

/**
 * Converts the parameters necessary for creating a [TouchScreenTester] into a [TouchScreenTester] object.
 */
fun LogFlows.toTouchScreenTester(
    configuration: MoshiTouchScreenConfiguration,
    testerType: UiTestType,
    listener: TouchListener
): TouchScreenTester {
    return TouchScreenTester(
        testerType,
        configuration.format,
        Color.parseColor(configuration.cellFillColor),
        Color.parseColor(configuration.cellHighlightColor),
        Color.parseColor(configuration.cellBorderColor),
        Interval.millis((configuration.timeoutInSeconds * 1000).toLong()), Interval.seconds(1L),
        Color.parseColor(configuration.backgroundColor),
        configuration.userMessageText,
        Color.parseColor(configuration.userMessageTextColor),
        Color.parseColor(configuration.userMessageBGColor),
        listener
    )
}
