package cast

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastUtilsTest {

    @Test
    fun mimeTypeFollowsTheUrlWithoutItsQuery() {
        assertEquals("application/dash+xml", CastUtils.getMimeType("http://h/a.mpd?x=1"))
        assertEquals("application/vnd.apple.mpegurl", CastUtils.getMimeType("http://h/a.m3u8"))
        assertEquals("application/vnd.ms-sstr+xml", CastUtils.getMimeType("http://h/live.isml/manifest(format=x)"))
        assertEquals("audio/mp3", CastUtils.getMimeType("http://h/s.mp3?t=2"))
        assertEquals("audio/mp4", CastUtils.getMimeType("http://h/s.aac"))
        assertEquals("audio/wav", CastUtils.getMimeType("http://h/stream"))
    }

    @Test
    fun loadRequestCarriesStreamMetadataAndPosition() {
        val info = CastUtils.createMediaInfo(CastPlayback.PlaybackRequest("http://h/s.mp3", "Title", "Artist", "http://h/i.png"), true)
        assertEquals("http://h/s.mp3", info.contentId)
        assertEquals("audio/mp3", info.contentType)
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, info.streamType)
        assertEquals("Title", info.metadata.getString(MediaMetadata.KEY_TITLE))
        assertEquals("http://h/i.png", info.metadata.images.single().url.toString())
        assertEquals(0L, CastUtils.createLoadOptions(false, -1).playPosition)
        assertEquals(5_000L, CastUtils.createLoadOptions(true, 5_000).playPosition)
        assertEquals("PLAYER_STATE_PAUSED", CastUtils.playerStateName(MediaStatus(MediaStatus.PLAYER_STATE_PAUSED)))
        assertEquals("UNKNOWN", CastUtils.playerStateName(MediaStatus(42)))
        assertNull(CastUtils.playerStateName(null))
    }
}
