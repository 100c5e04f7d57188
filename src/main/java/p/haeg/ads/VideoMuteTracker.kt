/*
 * Mutes a Bigo ad's video and reports whether it was already muted. track checks that muting is
 * enabled and the MediaView class exists, resolves the MediaView from the ad, and acts on its
 * video controller when the VideoController class is present.
 */
package p.haeg.ads

import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.VideoController

class VideoMuteTracker(config: PlayerParams) :
    AdFormatBase(config),
    PlayerEventListener {

    override fun track(result: Any?, callback: PlayerCallback) {
        if (!isSupported(result)) return

        result ?: return

        loadAndCheck(MediaView::class.java, result) { mediaView ->
            // Check if VideoController class is available
            if (AdUtils.hasClass("sg.bigo.ads.api.VideoController") && mediaView != null) {
                mediaView.videoController?.let { controller ->
                    trackMute(controller, callback)
                }
            }
        }
    }

    private fun isSupported(result: Any?): Boolean {
        // Check if mute check is enabled
        if (!MuteHelper.shouldMuteAds()) return false

        // Check if MediaView class is available
        if (!AdUtils.hasClass("sg.bigo.ads.api.MediaView")) return false
        return true
    }

    private fun trackMute(controller: VideoController, callback: PlayerCallback) {
        val result = getMuteState(controller)
        sendMuteResult(callback, result)
    }

    /**
     * Reports the state before acting: an unmuted controller is muted and reported as UnMuted,
     * while one already muted is left as is and reported as Muted.
     */
    private fun getMuteState(controller: VideoController): MuteState {
        return if (!controller.isMuted) {
            controller.mute(true)
            MuteState.UnMuted
        } else {
            MuteState.Muted
        }
    }

    private fun sendMuteResult(callback: PlayerCallback, result: MuteState) {
        callback.onProgress(PlayerProgressEvent(result = result, ignoreDuration = true))
    }

    override fun release() {
        // Only cancels, since this tracker registers no listener that would need detaching.
        cancel()
    }
}
