/*
 * Runs one ad's mute-and-reload cycle from event bus events. Player data goes to the
 * PlayerEventListener, and its progress reports pick the path. An unmuted report starts
 * collectParams, which pairs the latest ad tag params with the latest progress and hands them to
 * AdTagLoader on the IO dispatcher. A null input, a muted report, a block, a close or a coroutine
 * failure ends in closeAd. closeAd cancels the work and drops the player, the flows and the
 * sender, so events that arrive later change nothing.
 */
package p.haeg.ads

import android.net.Uri
import com.mibefen.sdk.engine.AdBlockReason
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class AdPlayerController(
    private val scope: CoroutineScope,
    eventSender: EventDispatcher?,
    private var player: PlayerEventListener?
) : AdPlayerBase(), EventsDataSource {

    var eventSender: EventDispatcher? = eventSender
        private set

    private var playerJob: Job? = null
    private var paramsFlow: MutableStateFlow<AdTagData?>? = MutableStateFlow<AdTagData?>(null)
    private var playerDataFlow: MutableStateFlow<PlayerProgressEvent?>? = MutableStateFlow<PlayerProgressEvent?>(null)

    override fun fillEventsData() {
        eventsData.add(EventBusParams(AdEvent.ON_AD_PLAYER_DATA_READY, ::onPlayerDataReady))
        eventsData.add(EventBusParams(AdEvent.ON_PARAMS_READY, ::onParamsReady))
        eventsData.add(EventBusParams(AdEvent.ON_AD_BLOCKED, ::onAdBlocked))
        eventsData.add(EventBusParams(AdEvent.ON_AD_CLOSED, ::onAdClosed))
    }

    override fun create(block: (() -> Any?)?): AdPlayerBase? {
        // Returns null, so no controller is used, when the manager is not busy, when ads need no
        // muting or when no player was given; only otherwise does base setup run.
        if (MibeFenManager.isNotBusy() || !MuteHelper.shouldMuteAds() || player == null) {
            return null
        }
        super.create(block)
        return this
    }

    private fun onAdClosed(args: Any?) {
        closeAd()
    }

    private fun onPlayerDataReady(data: Any?) {
        if (data == null) {
            closeAd()
            return
        }

        // If player is already null, the elvis branch closes the ad, since nothing is left to
        // report progress.
        player?.prepare(data, callback = object : PlayerCallback {
            override fun onProgress(progress: PlayerProgressEvent?) {
                if (progress == null) {
                    closeAd()
                    return
                }

                eventSender?.emit(AdEvent.ON_PLAYER_DURATION_READY, data = progress.duration)
                // Only an UnMuted report goes on to a reload; any other mute state ends the cycle.
                if (progress.muteState == MuteState.UnMuted) {
                    collectParams()
                    playerDataFlow?.value = progress
                } else {
                    closeAd()
                }
            }
        }) ?: closeAd()
    }

    /**
     * Catches failures thrown inside the combine collector, logs them and ends the cycle the same
     * way a null input does.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, th ->
        Logger2.logError(th)
        closeAd()
    }

    private fun collectParams() {
        val params = paramsFlow
        val player = playerDataFlow
        if (params == null || player == null) {
            closeAd()
            return
        }

        // Combine waits until both flows hold a value, then emits the latest pair again on each
        // change to either; the first pair with non-null params triggers a load, after which the
        // collector closes the ad and cancels its own job.
        playerJob = combine(params, player) { adParams, progress ->
            if (adParams == null) {
                closeAd()
                return@combine
            }

            // A progress URL replaces the one in the params only when its scheme is something
            // other than file.
            if (progress != null && progress.url.isNonFileUri()) {
                adParams.applyUrl(progress.url)
            }

            loadParams(adParams)
            closeAd()
            playerJob?.cancel()
        }.launchIn(scope + exceptionHandler)
    }

    private fun loadParams(adParams: AdTagData) {
        scope.launch(Dispatchers.IO) {
            AdTagLoader.load(AdTagLoadRequest(adParams))
        }
    }

    private fun String?.isNonFileUri(): Boolean {
        if (this == null) return false

        val scheme = Uri.parse(this)?.scheme
        return scheme?.let { it != "file" } ?: false
    }

    fun closeAd() {
        releaseResources()
        finish()
    }

    private fun onParamsReady(adParams: AdTagData?) {
        paramsFlow?.value = adParams
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>) {
        closeAd()
    }

    /**
     * With the flows and sender nulled, later onParamsReady, progress and duration calls do
     * nothing through their safe calls, and collectParams closes at once.
     */
    override fun releaseResources() {
        playerJob?.cancel()
        playerJob = null
        player?.cancelTask()
        player = null
        paramsFlow = null
        playerDataFlow = null
        eventSender = null
    }

    override val eventsData: MutableList<EventBusParams<*>> = mutableListOf()
}
