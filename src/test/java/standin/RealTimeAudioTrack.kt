package standin

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * An audio track that plays in (the test's) time: Robolectric's counts every frame written as
 * played at once, so a player drains its buffer as fast as it can write. Here the playback head
 * moves at the track's sample rate while it plays, never past what was written.
 */
@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedMs = 0L
    private var playingSince = -1L

    private fun elapsedMs() = playedMs + if (playingSince >= 0) SystemClock.elapsedRealtime() - playingSince else 0

    @Implementation
    override fun play() {
        super.play()
        if (playingSince < 0) playingSince = SystemClock.elapsedRealtime()
    }

    @Implementation
    protected fun pause() {
        playedMs = elapsedMs()
        playingSince = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        if (playingSince >= 0) playingSince = SystemClock.elapsedRealtime()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), elapsedMs() * track.sampleRate / 1000).toInt()
}
