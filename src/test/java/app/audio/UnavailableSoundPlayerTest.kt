package app.audio

import android.media.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class UnavailableSoundPlayerTest {

    @Test
    fun playsTheBundledSoundOnceThenCallsBack() {
        val sources = mutableListOf<DataSource>()
        ShadowMediaPlayer.setMediaInfoProvider { source -> sources += source; ShadowMediaPlayer.MediaInfo(500, 0) }
        val player = UnavailableSoundPlayer(RuntimeEnvironment.getApplication())
        var finished = 0
        player.play { finished++; Unit }
        val mediaPlayer: MediaPlayer = player.player
        assertEquals(1, sources.size)
        assertTrue(mediaPlayer.isPlaying)
        assertEquals(false, mediaPlayer.isLooping)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(mediaPlayer).state)
        assertEquals(1, finished)
        player.release()
        assertNull(player.player)
        player.stop()
    }
}
