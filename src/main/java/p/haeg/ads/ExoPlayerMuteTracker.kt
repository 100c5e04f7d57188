/*
 * Mutes an ad's ExoPlayer and reports, with the player's duration, whether it was already muted.
 * track resolves the player from the ad view and handles a playing player at once. An idle player
 * gets a listener that acts on each READY state. When the ExoPlayer class or the player is
 * unavailable, AudioTrackMuter takes over. The player and listener are kept so release can detach
 * the listener before cancelling.
 */
package p.haeg.ads

import com.mbridge.msdk.playercommon.exoplayer2.Player
import com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer

internal class ExoPlayerMuteTracker(
    config: PlayerParams
) : AdFormatBase(config), PlayerEventListener {

    private var listenedPlayer: SimpleExoPlayer? = null
    private var playerListener: Player.EventListener? = null

    override fun track(adView: Any?, callback: PlayerCallback) {
        if (!MuteHelper.shouldMuteAds()) return

        // Without this class the player cannot be resolved, so the audio-track path handles muting
        // instead.
        if (!AdUtils.hasClass("com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer")) {
            AudioTrackMuter(buildConfig()).track(adView, callback)
            return
        }

        adView?.let {
            loadAndCheck(SimpleExoPlayer::class.java, it) { player ->
                player?.let { exoPlayer ->
                    if (exoPlayer.isPlaying) {
                        reportPlaying(exoPlayer, callback)
                    } else {
                        if (!AdUtils.hasClass("com.mbridge.msdk.playercommon.exoplayer2.Player")) { return@loadAndCheck }

                        try {
                            val listener = object : Player.DefaultEventListener() {
                                override fun onPlayerStateChanged(
                                    playWhenReady: Boolean,
                                    playbackState: Int
                                ) {
                                    // The listener stays until release, so each later move to READY
                                    // reports and mutes again.
                                    if (playbackState == Player.STATE_READY) {
                                        reportPlaying(exoPlayer, callback)
                                    }
                                }
                            }
                            exoPlayer.addListener(listener)
                            // Kept so release can remove exactly this listener from this player.
                            listenedPlayer = exoPlayer
                            playerListener = listener
                        } catch (e: Exception) {
                            ErrorLogger.log(e)
                        }
                    }
                } ?: run {
                    AudioTrackMuter(buildConfig()).track(adView, callback)
                }
            }
        }
    }

    private fun reportPlaying(player: SimpleExoPlayer, callback: PlayerCallback) {
        sendMuteResult(callback, getMuteState(player), player.duration)
    }

    /**
     * Reports the state found before acting: a volume of 0 gives Muted, and any other volume is
     * set to 0 and reported as UnMuted.
     */
    private fun getMuteState(player: SimpleExoPlayer): MuteState {
        return if (player.volume == 0F) {
            MuteState.Muted
        } else {
            player.volume = 0F
            MuteState.UnMuted
        }
    }

    private fun sendMuteResult(callback: PlayerCallback, result: MuteState, duration: Long) {
        callback.onProgress(PlayerProgressEvent(result = result, ignoreDuration = true, duration = duration))
    }

    override fun release() {
        playerListener?.let { listenedPlayer?.removeListener(it) }
        playerListener = null
        listenedPlayer = null
        cancel()
    }

    /**
     * Same parameters with reflectionId set to UNCACHEABLE, handed to each AudioTrackMuter
     * fallback.
     */
    private fun buildConfig(): PlayerParams {
        return configuration.copy(
            reflectionId = AdTypeKey.UNCACHEABLE
        )
    }
}
