/*
 * Wraps a loaded BIGO_ADS interstitial so its data and its WebView can be found and events
 * reported. At construction the interstitial config is read from AdConfigManager and the ad is
 * registered through setUpAdapter. onAdLoaded2 builds a BigoBannerAd2 around the loaded object.
 * onAdLoaded asks ObjectFactory for a WebView and stores it in webViewHolder, and reportEvent
 * passes that same holder to the web-view locator when the ad is shown or an activity attaches.
 * bigoConfig is read again on each onAdReady, so later lookups use the newest config.
 */
package p.haeg.ads

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

/**
 * createAdapterConfig lives in the companion so it can run while the superclass arguments are
 * built, before any instance field exists.
 */
class BigoInterstitialAdapter(adContext: AdContext) : AbstractAdAdapter(
    adContext = adContext,
    adapterConfig = createAdapterConfig(adContext),
    false
) {
    /**
     * Stays null when AdConfigManager has no interstitial config for BIGO_ADS. While it is null,
     * onAdLoaded2 builds no wrapper and the md-based delays fall back.
     */
    private var bigoConfig: InterstitialAdData? = null

    init {
        // Loaded before setUpAdapter so bigoConfig is already set when setup runs.
        loadBigoConfig()
        setUpAdapter(adContext.getAd(), adContext.getAdRequestInfo(), null, null)
    }

    /**
     * A wrapper is built only when adInfo, the ad and bigoConfig are all non-null. Otherwise
     * adWrapper keeps whatever it held before.
     */
    override fun onAdLoaded2(ad: Any?, adInfo: AdInfo2?) {
        adInfo ?: return
        val media = ad ?: return
        val adFormat = AdFormat.INTERSTITIAL
        bigoConfig?.let { config ->
            val classNames = getAdParams()?.getPlayerParams()?.getActivityClassesNames()
            adWrapper = BigoBannerAd2(
                loadedAdObject = media,
                activityClassesName = classNames,
                adFormat = adFormat,
                adInfo = adInfo,
                adDataSource = BigoDataSource(
                    adFormat = adFormat,
                    bigoConfig = config,
                    jsonAdType = AdTypeKey.BIGO_INTERSTITIAL_DATA
                ),
                eventDispatcher = getEventDispatcher()
            )
        }
    }

    /**
     * A null lookup result is ignored, so an earlier WebView in the holder is kept.
     */
    private fun onWebViewReady(adObject: Any?, webView: WebView?) {
        if (webView == null) return
        webViewHolder.setWebView(webView)
    }

    override fun onAdShown(adObject: Any?) {
        super.onAdShown(adObject)
        reportEvent(adObject, "onAdDisplayed")
    }

    /**
     * Does nothing for a null object. The delay is the config's md, or 7 when the config or md is
     * missing. For example, a config with md 3 gives initDelay 3, and no config gives 7.
     */
    private fun reportEvent(adObject: Any?, eventName: String?) {
        adObject ?: return
        getWebViewLocator()
            .locate(
                AdRequestConfig(
                    coroutineScope = getScopeProvider().getScope(),
                    jsonAdDataTypeKey = AdTypeKey.BIGO_INTERSTITIAL_WV,
                    activity = adObject,
                    initDelay = bigoConfig?.getConfigDetails()?.md ?: 7,
                    loadAdRequest = webViewHolder,
                    adapterClass = BigoInterstitial::class.java,
                    eventName = eventName
                ) {}
            )
    }

    /**
     * The player-data event is dispatched even for a null activity, but reportEvent then returns
     * early and locates nothing.
     */
    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        reportEvent(activity, "onAdActivityDisplayed")
    }

    override fun onAdReady() {
        super.onAdReady()
        loadBigoConfig()
    }

    override fun onAdLoaded(webView: Any?) {
        super.onAdLoaded(webView)
        // Searches the loaded object for a WebView under BIGO_INTERSTITIAL_WV, passing md (which
        // may be null), and hands any result to onWebViewReady.
        ObjectFactory.findObject(
            key = AdTypeKey.BIGO_INTERSTITIAL_WV,
            type = WebView::class.java,
            mainObject = webView,
            md = bigoConfig?.getConfigDetails()?.md) {
            onWebViewReady(webView, it)
        }
    }

    private fun loadBigoConfig() {
        // The cast allows null but throws ClassCastException if the manager returns a non-null
        // config of another type.
        bigoConfig = AdConfigManager.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as InterstitialAdData?
    }

    companion object {

        private fun getActivityClassNames() = listOf(
            "sg.bigo.ads.api.AdActivity",
            "sg.bigo.ads.api.CompanionAdActivity"
        )

        private fun createAdapterConfig(adContext: AdContext) = AdParams(
            PlayerParams2(
                networkName = adContext.getNetworkName(),
                configId = adContext.getConfigId(),
                adSdk = AdSdk.BIGO_ADS,
                activityClassesNames = getActivityClassNames(),
                adFormat = AdFormat.INTERSTITIAL,
                isTestApp = adContext.getAdRequestInfo().isTestApp(),
                isTestDevice = adContext.getAdRequestInfo().isTestDevice(),
                playerConfig = createMraidPlayerConfig(adContext)
            )
        )

        /**
         * The MRAID player config uses the same config id as the adapter, as idRegistry, and uses
         * BIGO_INTERSTITIAL_MEDIA both as the data key and as the WebView name.
         */
        private fun createMraidPlayerConfig(adContext: AdContext) = VideoMuteTracker(
            PlayerParams(
                adSdk = AdSdk.BIGO_ADS,
                adFormat = AdFormat.INTERSTITIAL,
                sourceType = AdSourceType.MRAID,
                idRegistry = adContext.getConfigId(),
                jsonAdDataTypeKey = AdTypeKey.BIGO_INTERSTITIAL_MEDIA,
                defaultDispatcher = Dispatchers.Default,
                mainDispatcher = Dispatchers.Main,
                webViewName = AdTypeKey.BIGO_INTERSTITIAL_MEDIA.name,
                playerConfigOwner = PlayerConfigOwner.AD
            )
        )
    }

}
