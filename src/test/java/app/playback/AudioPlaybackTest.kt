package app.playback

import android.content.Context
import android.net.Uri
import android.os.Looper
import app.retry.ExclusiveLock
import app.retry.Failure2
import app.retry.LockBusyError
import app.retry.LockedService
import app.retry.Success
import com.renratro.diag.engine.audio.AudioPort
import com.renratro.titan.manualdiagnostics.audioplayback.PlaybackServiceState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The test sound through the diagnostics engine's player, under the playback lock. */
@RunWith(RobolectricTestRunner::class)
class AudioPlaybackTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sound = Uri.parse("file:///sdcard/test.ogg")

    @Test
    fun startPlaysToTheEndAndIsBusyMeanwhile() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), ShadowMediaPlayer.MediaInfo(1000, 0))
        val controller = AudioPlaybackController(PlayerFactory(context, sound, AudioPort.speaker))
        val service = LockedService(lazyOf(controller), ExclusiveLock("audio"), "audioPlayback",
            { BusyError(it as LockBusyError) }, { (it as PlaybackServiceEvent).isLast })
        val states = ArrayList<PlaybackServiceState>()
        assertTrue(service.start({ states.add((it as PlaybackServiceEvent).state) }, Unit) is Success)
        shadowOf(Looper.getMainLooper()).idle()

        val second = service.start({}, Unit)
        assertTrue((second as Failure2).error is BusyError)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(PlaybackServiceState.PlaybackStarted, PlaybackServiceState.PlaybackCompleted), states)
        // The last event frees the lock.
        assertTrue(service.start({}, Unit) is Success)
    }
}
