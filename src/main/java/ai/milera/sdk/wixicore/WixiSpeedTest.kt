package ai.milera.sdk.wixicore

import androidx.annotation.Keep

/**
 * Information about a speed test.
 *
 * @property testType The type of speed test.
 * @property mBytesPerSecond Mega Bytes per Second.
 */
@Keep
data class WixiSpeedTest(val testType: SpeedTestType, val mBytesPerSecond:  String)
