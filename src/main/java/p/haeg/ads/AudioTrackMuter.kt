/*
 * Mutes an ad's audio by polling for its AudioTrack. prepare starts a DynamicPoller timed by
 * audioTrackSettings, and the poller pulls the track through WebViewBridge for the configured
 * reflectionId. When a result arrives, its volume is set to zero. The callback then gets a null
 * progress, which AdPlayerController treats as a reason to close. cancelTask stops the poller.
 */
package p.haeg.ads

import android.media.AudioTrack
import java.util.concurrent.TimeUnit

open class AudioTrackMuter(private val config: PlayerParams) : PlayerBase(config), PlayerEventListener {

    private var audioTrackTask: DynamicPoller<AudioTrack>? = null

    override fun prepare(source: Any?, callback: PlayerCallback) {
        // A negative audioTrackMD switches muting off; both that case and a null source report
        // null at once, without polling.
        if (isMuteDisabled() || source == null) {
            callback.onProgress(null)
            return
        }

        releaseTrack(source)

        // The timeout setting is in seconds and is converted here, so a value of 5 becomes 5000
        // ms; the initial delay is passed on unchanged.
        audioTrackTask = DynamicPoller.startPolling(
            PollConfig(
                initialTimeMs = audioTrackSettings.audioTrackInitialDelay,
                timeToCatchMs = TimeUnit.SECONDS.toMillis(audioTrackSettings.audioTrackTimeout),
                delayMultiplayer = audioTrackSettings.audioTrackDelayMultiplayer,
                attemptsDispatcher = config.coroutineScope,
                processDispatcher = config.playerExtractorDispatcher,
                resultDispatcher = config.callbackDispatcher,
                eventPrefKey = config.sharedPrefKeyForStats,
                errorPrefKey = config.sharedPrefKeyForStats
            ),
            extractBlock = {
                createAudioTrack(source)
            },
            onResult = { track ->
                muteTrack(track)
                try {
                    track?.setVolume(0f)
                } catch (e: Throwable) {
                    Logger2.logError(e)
                } finally {
                    // Sits in finally so the caller hears back even when setVolume throws or the
                    // track is null.
                    callback.onProgress(null)
                }
            }
        )
    }

    override fun cancelTask() {
        audioTrackTask?.stopPolling()
        audioTrackTask = null
    }

    fun releaseTrack(source: Any?) {
        if (config.reflectionId == MediaDataKey.ADCOLONY_BANNER_WEBVIEW) {

        }
    }

    private fun <T> muteTrack(track: T) {
    }

    private fun isMuteDisabled(): Boolean {
        return audioTrackSettings.audioTrackMD < 0
    }

    private fun createAudioTrack(source: Any?): AudioTrack? {
        return when (config.reflectionId) {
            // This key calls the bridge without the deepSearch argument; every other key passes
            // it.
            MediaDataKey.APPLOVIN_REWARDED_JSON_AUDIO_TRACK -> WebViewBridge
                .call(config.reflectionId, AudioTrack::class.java, source, audioTrackSettings.audioTrackMD)

            else -> WebViewBridge
                .call(config.reflectionId, AudioTrack::class.java, source, audioTrackSettings.audioTrackMD, audioTrackSettings.deepSearch)
        }
    }

}
