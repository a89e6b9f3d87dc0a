/*
 * Turns SimpleAudioPlayer listener calls into CannotPlayEvent, NotPlayingEvent or PlayingEvent
 * objects passed to one PlaybackEventHandler.
 */
package app.playback

import com.renratro.diag.engine.audio.SimpleAudioPlayer

class PlayerListener(
    val handler: PlaybackEventHandler
) : SimpleAudioPlayer.Listener {
    override fun cannotPlay(reason: SimpleAudioPlayer.CannotPlayReason) {
        handler.invoke(CannotPlayEvent(reason))
    }

    override fun notPlaying(reason: SimpleAudioPlayer.NotPlayingReason) {
        handler.invoke(NotPlayingEvent(reason))
    }

    override fun playing() {
        handler.invoke(PlayingEvent.instance)
    }
}
