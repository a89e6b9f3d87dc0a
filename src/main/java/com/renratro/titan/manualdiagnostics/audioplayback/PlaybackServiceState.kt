/*
 * Enumerates playback service states; @Keep stops code shrinking from renaming or removing them.
 */
package com.renratro.titan.manualdiagnostics.audioplayback

import androidx.annotation.Keep

@Keep
enum class PlaybackServiceState {
    PlaybackStarted,
    PlaybackCompleted,
    PlaybackDecodingError,
    EarphonesPluggedIn,
    PhoneCallStarted,
    PlaybackCanStart,
}
