package app.playback

import android.content.Context
import android.net.Uri
import com.renratro.diag.engine.audio.AudioPort

/**
 * Factory specifying the elements used to create a [SimpleAudioPlayer].
 *
 * @property context the context passed to the player
 * @property uri the URI passed to the player
 * @property audioPort the [AudioPort] passed to the player
 */
class PlayerFactory(
    val context: Context,
    val uri: Uri,
    val audioPort: AudioPort
) : PlayerSpec
