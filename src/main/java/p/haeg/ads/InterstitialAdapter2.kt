/*
 * Adapts MyTarget interstitials: the constructor builds AdParams from an AdContext, and the init
 * block then binds the ad object and info. A companion-held AdConfig, which every instance shares,
 * is loaded when the companion initializes and reloaded on each onAdReady. When a view is
 * attached, a poller uses the backoff settings in that config to look for an MRAID WebView created
 * from the view, and each result goes to the verifier. Load, activity and display callbacks build
 * the AdHolder, emit player-data events and report the loaded ad to the mediator.
 */
package p.haeg.ads

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class InterstitialAdapter2(spec: AdContext) : AbstractAdAdapter(spec, createAdParams(spec), false) {

    companion object {
        /**
         * Null until loadSharedConfig gets a value of type AdConfig.
         */
        private var sharedConfig: AdConfig? = null

        // The shared MyTarget interstitial configuration is loaded as soon as the class is initialized
        init {
            loadSharedConfig()
        }

        fun getSharedConfig(): AdConfig? = sharedConfig

        fun setSharedConfig(value: AdConfig?) {
            sharedConfig = value
        }

        fun loadSharedConfig() {
            val cfg = AdConfigManager.getInstance().getAdConfig(AdSdk.MYTARGET, AdFormat.INTERSTITIAL)
            // The safe cast yields null for any other type, which replaces the previously held
            // config.
            sharedConfig = cfg as? AdConfig
        }

        /**
         * Runs inside the superclass constructor call, before the instance init block, so the
         * request captures whatever config object is held at that moment; a later reload replaces
         * the companion field but not this captured reference.
         */
        private fun createAdParams(spec: AdContext): AdParams {
            return AdParams(
                PlayerParams2(
                    adRef = spec.adRef,
                    coroutineScope = spec.coroutineScope,
                    adSdk = AdSdk.MYTARGET,
                    activities = listOf("com.my.target.common.MyTargetActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    slotId = spec.adInfo.slotId,
                    unit = spec.adInfo.unit,
                    adRequest = createPlayerParams(spec)
                )
            )
        }

        private fun createPlayerParams(spec: AdContext): AdRequest2 {
            return AdRequest2(
                adState = getSharedConfig(),
                render = PlayerParams(
                    adSdk = AdSdk.MYTARGET,
                    adFormat = AdFormat.INTERSTITIAL,
                    adSourceType = AdSourceType.MRAID,
                    coroutineScope = spec.coroutineScope,
                    adType = AdTypeKey.UNCACHEABLE,
                    renderContext = Dispatchers.Default,
                    streamContext = Dispatchers.Main,
                    tag = InterstitialAdapter2::class.java.name,
                    owner = PlayerConfigOwner.AD
                )
            )
        }
    }

    init {
        bindAd(spec.adObject, spec.adInfo, null, null)
    }

    override fun onAdReady() {
        super.onAdReady()
        loadSharedConfig()
    }

    fun startPolling(adObject: Any?) {
        // Polling is skipped when no config is loaded or it has no dynamicPollerConfig; the delay,
        // timeout and multiplier come straight from that config.
        val cfg = getSharedConfig()
        cfg?.dynamicPollerConfig?.let { poller ->
            DynamicPoller.startPolling(
                PollConfig(
                    initialDelay = poller.initialDelayMS,
                    strategyTimeOut = poller.timeoutMS,
                    delayMultiplier = poller.delayMultiplayer,
                    coroutineScope = adapterContext.coroutineScope,
                    pollerName = InterstitialAdapter2::class.java.simpleName,
                    strategyName = InterstitialAdapter2::class.java.simpleName
                ),
                strategy = WebViewFactory(adObject),
                onDataAvailable = { result ->
                    verifier.attachView(result)
                }
            )
        }
    }

    override fun attachView(view: Any?) {
        super.attachView(view)
        // Polling starts only for a non-null view, after the superclass has handled it; every call
        // starts a new polling run.
        view?.let {
            startPolling(view)
        }
    }

    /**
     * Reads the shared config on each invocation, so a reload between attempts changes the md
     * value passed to ObjectFactory.
     */
    private class WebViewFactory(private val adObject: Any?) : () -> WebView? {
        override fun invoke(): WebView? {
            return ObjectFactory.create(
                key = AdTypeKey.MYTARGET_INTERSTITIAL_MRAID_WV,
                clasz = WebView::class.java,
                args = adObject,
                config =  getSharedConfig()?.genericConfig?.md
            )
        }
    }

    override fun onAdLoaded2(adObject: Any?, adInfo: AdInfo2?) {
        // A null ad object or info leaves adUnit unchanged.
        if (adObject == null || adInfo == null) return
        // The activity names set in createAdParams are passed along to the AdHolder.
        val perfData = adapterConfig?.playerParams?.activities
        adUnit = AdHolder(adObject, perfData, AdFormat.INTERSTITIAL, adInfo, adRequest.adState as VideoAdState?, eventDispatcher)
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        activity?.let {
            (adUnit.adState as? VideoAdState)?.getAdContentType()?.let {
                if (it == AdContentType.VIDEO) eventDispatcher.emit(EventType.ON_AD_PLAYER_DATA_READY, it)
            }
        }
    }

    override fun onAdLoaded(view: Any?) {
        super.onAdLoaded(view)
        // Nothing is tracked when the context has no mediator; the loaded ad is reported as
        // validated on display.
        adapterContext.adMediator?.apply {
            val adInfo = adapterContext.adInfo
            trackAdLoaded(
                adPlacement = adInfo.placement,
                adFormat = AdFormat.INTERSTITIAL,
                adNetworkName = AdSdk.MYTARGET,
                adUnit = adInfo.unit,
                reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                usedTagProvider = adapterContext.adTag,
                displayedAd = adapterContext.adShown
            )
        }
    }

}
