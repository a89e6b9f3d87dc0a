package app.performance

import android.content.Context
import android.os.Looper
import android.provider.Settings
import bridge.BridgeResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.LaunchedApp
import java.time.Duration

/** The page's audioplayback route: the test sound through the diagnostics engine's player. */
@RunWith(RobolectricTestRunner::class)
class AudioPlaybackRouteTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun startPlaysTheTestSoundAndIsBusyMeanwhile() {
        val sound = DataSource.toDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI)
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(1000, 0))
        val page = LaunchedApp()
        page.start("a1", "audioplayback://start")
        assertEquals(BridgeResponse("response", "a1", """{"outcome":"PlaybackStarted"}"""), page.awaitReplies(1)[0])
        page.start("a2", "audioplayback://start")
        assertEquals("error", page.awaitReplies(2)[1].type)
        assertTrue(page.replies[1].payload.contains("BUSY"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(
            listOf(BridgeResponse("response", "a1", """{"outcome":"PlaybackCompleted"}"""), BridgeResponse("complete", "a1", "{}")),
            page.awaitReplies(4).drop(2)
        )
    }

    @Test
    fun aSoundThatCannotBeDecodedAnswersTheDecodingError() {
        val sound = DataSource.toDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI)
        ShadowMediaPlayer.addMediaInfo(sound, ShadowMediaPlayer.MediaInfo(1000, 0).apply { scheduleErrorAtOffset(500, 1, 0) })
        val page = LaunchedApp()
        page.start("a3", "audioplayback://start")
        page.awaitReplies(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val error = page.awaitReplies(2)[1]
        assertEquals("error", error.type)
        assertTrue(error.payload.contains("Error while decoding audio file"))
    }
}
