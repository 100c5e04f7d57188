/*
 * Mutes ad video players, but only when MuteHelper says ads should be muted and a player object is
 * given. loadAndCheck hands the block either a MediaPlayer or null. A MediaPlayer gets volume
 * zero, and the callback receives a muted progress event with its duration, either right away or
 * at the first rendered frame. With null, the work passes to AudioTrackMuter.
 */
package p.haeg.ads

import android.media.MediaPlayer
import com.mibefen.sdk.engine.AdSdk

internal class VideoPlayerAdapter (playerParams: PlayerParams) : AdFormatBase(playerParams), PlayerEventListener {

    override fun muteAudio(playerObject: Any?, listener: PlayerCallback) {
        if (!MuteHelper.shouldMuteAds()) {
            return
        }
        if (playerObject == null) {
            return
        }
        loadAndCheck(MediaPlayer::class.java, playerObject) {
            attachPlayer(it, listener)
            if (it == null) {
                AudioTrackMuter(getConfig()).muteAudio(playerObject, listener)
            }
        }
    }

    private fun attachPlayer(mediaPlayer: MediaPlayer?, listener: PlayerCallback) {
        mediaPlayer?.let { player ->
            if (player.isPlaying && getConfig().getAdSdk() != AdSdk.PANGLE) {
                reportDuration(player, listener, player.duration)
            } else {
                player.setOnInfoListener(MediaPlayer.OnInfoListener { mp, what, _ ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        reportDuration(mp, listener, mp.duration)
                        player.setOnInfoListener(null)
                    }
                    false
                })
            }
            mediaPlayer?.muteVolume()
        }
    }

    /**
     * The volume is set to zero right before the event. The event always carries isMuted true and
     * PlayerType.Unknown.
     */
    private fun reportDuration(mediaPlayer: MediaPlayer, listener: PlayerCallback, duration: Int) {
        mediaPlayer.muteVolume()
        notifyProgress(listener, duration)
    }

    /**
     * Any exception from setVolume is logged instead of being thrown to the caller.
     */
    private fun MediaPlayer?.muteVolume() {
        try {
            this?.setVolume(0f, 0f)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }


    private fun notifyProgress(listener: PlayerCallback, duration: Int) {
        listener.onPlayerEvent(PlayerProgressEvent(playerType = PlayerType.Unknown, isMuted = true, duration = duration))
    }

    override fun release() {
        cancel()
    }

}
