/*
 * Adapts Pangle banner ads, using a JSON player config with no activity classes and no poller
 * settings. The banner config is read from the registry at construction and again after onDestroy.
 * createAd wraps that config in a PangleBannerWrapper inside a native-banner AdLoadRequest.
 * getAdData records the request's data kind on the web-view task and returns the request data as
 * JSON. Banner rendering looks for a WebView inside a PAGBannerAd's banner view and passes it to
 * the web-view tracker. A loaded ad emits a player-data-ready event only when the request's data
 * kind is unified native with video.
 */
package p.haeg.ads

import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PangleBannerAdapter(adapterContext: AdapterContext) : AdBase(adapterContext, createAdParams(adapterContext)) {

    /**
     * Registry config for Pangle banners; when it is null, createAd sets adRequest to null.
     */
    var bannerConfig: PangleBannerConfig? = null

    init {
        loadConfig()
        initialize(adapterContext.getAdObject(), adapterContext.getAdClass(), null)
    }

    override fun createAd(targetClass: Any?, registrator: AdResult2?) {
        // The target argument is not used here; only a null registrator stops the request from
        // being replaced.
        registrator ?: return
        // The let yields null when bannerConfig is null, which clears any earlier adRequest.
        adRequest = bannerConfig?.let { config ->
            AdLoadRequest(
                adResult = registrator,
                adDataKind = AdDataKind.NATIVE_BANNER_AD,
                adFormat = AdFormat.BANNER,
                adCallbackProvider = PangleBannerWrapper(config),
                adData = null,
                eventDispatcher = eventDispatcher
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadConfig()
    }

    override fun getAdData(methodResponse: Any?): JSONObject? {
        // The request's data kind is tracked on every call, before the data is read;
        // methodResponse is not used.
        adRequest?.adDataKind?.let { adDataKind ->
            adWebViewTask?.trackKind(adDataKind)
        }
        // Anything other than a JSONObject, including missing data, gives null.
        return adRequest?.requestData?.getData() as? JSONObject?
    }

    override fun renderBannerWebView(context: Any?, adServer: String?): Any? {
        context?.let {
            // The availability check comes before the PAGBannerAd cast, so that class is only
            // referenced when the Pangle SDK is on the classpath.
            if (ClassChecker.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
                (it as? PAGBannerAd)?.let {
                    // Searches the banner view for a WebView under the Pangle JSON banner key,
                    // scoped by the config's jsonMD.
                    val jsonWebView =
                        ObjectFinder.findObject(
                            MediaDataKey.PANGLE_JSON_BANNER_WEBVIEW,
                            WebView::class.java,
                            it.bannerView,
                            bannerConfig?.details?.jsonMD
                        )

                    webViewTracker.track(jsonWebView)
                }
            }
        }
        // The given context is returned unchanged whether or not a web view was found.
        return context
    }

    override fun extractAd(targetClass: Any?): Any? {
        return null
    }

    override fun onAdLoaded(requestResult: Any?) {
        super.onAdLoaded(requestResult)
        // The base handling always runs; the extra event fires only for the video data kind
        // checked in isUnifiedVideoAd.
        if (isUnifiedVideoAd()) {
            eventDispatcher.emit(AdEvent.ON_AD_PLAYER_DATA_READY, requestResult)
        }
    }

    private fun isUnifiedVideoAd(): Boolean {
        return adRequest?.adDataKind == AdDataKind.UNIFIED_NATIVE_AD_WITH_VIDEO
    }

    private fun loadConfig() {
        bannerConfig = (AdSdkRegistry.getInstance().getConfig(AdSdk.PANGLE, AdFormat.BANNER) as PangleBannerConfig?)
    }

    companion object {

        private fun createAdParams(adapterContext: AdapterContext): AdapterConfig {
            return AdapterConfig(
                adapterDetails = AdapterDetails(
                    contextWeakReference = adapterContext.context,
                    defaultContextWeakReference = adapterContext.getFallbackContext(),
                    adSdk = AdSdk.PANGLE,
                    adActivityClasses = emptyList(),
                    adFormat = AdFormat.BANNER,
                    adViewFormat = adapterContext.getAdClass().format,
                    priority = adapterContext.getAdClass().priority,
                    playerParams = createPlayerParams(adapterContext)
                )
            )
        }

        private fun createPlayerParams(adapterContext: AdapterContext): BigoAdapterConfig {
            // JSON player type with no shared-preference key and no poller settings.
            return BigoAdapterConfig(
                playerParams = PlayerParams(
                    adSdk = AdSdk.PANGLE,
                    adFormat = AdFormat.BANNER,
                    playerType = PlayerType.JSON,
                    defaultContextWeakReference = adapterContext.getFallbackContext(),
                    mediaDataKey = MediaDataKey.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    callbackDispatcher = Dispatchers.Main,
                    dataFetchDispatcher = Dispatchers.IO,
                    sharedPreferenceDynamicLoadedKey = null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                )
            )
        }
    }
}
