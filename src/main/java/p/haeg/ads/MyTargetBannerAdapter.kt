/*
 * Adapts MyTarget banner ads. The constructor caches the MyTarget banner adapter config and binds
 * the ad. createAdLoader wraps the ad in an AdHolder whose VideoAdState is built from that cached
 * config. onAdLoaded searches the banner view for a WebView and hands the result, or null, to
 * webViewHandler.
 */
package p.haeg.ads

import android.view.ViewGroup
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class MyTargetBannerAdapter(
    adContext: AdContext
) : AbstractAdAdapter(
    adContext = adContext,
    params = createPlayerConfig(adContext),
    false,
) {
    private var bannerAdapter: MyTargetAdapter? = null

    init {
        loadAdapter()
        bindAd(adContext.adData, adContext.adContainer, null, null)
    }

    override fun createAdLoader(adObject: Any?, sdkInfo: AdInfo?) {
        adObject ?: return
        sdkInfo ?: return
        // The config is read when the loader is created, so the VideoAdState gets whatever
        // loadAdapter last cached, which may be null.
        adLoader = AdHolder(adObject, null, AdFormat.BANNER, sdkInfo, VideoAdState(AdFormat.BANNER, bannerAdapter), getEventDispatcher())
    }

    override fun onAdReady() {
        super.onAdReady()
        loadAdapter()
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        // Only a ViewGroup can be searched for a WebView; any other ad object reports null, so the
        // handler is still told the load finished.
        if (adObject is ViewGroup) {
            val webView = WebViewUtils.findWebViewIn(adObject)
            webViewHandler.onWebViewReady(webView)
        } else {
            webViewHandler.onWebViewReady(null)
        }
    }

    fun loadAdapter() {
        bannerAdapter = AdConfigManager.getInstance()
            .getAdapter(AdSdk.MYTARGET, AdFormat.BANNER) as? MyTargetAdapter
    }

    companion object {

        /**
         * Banners use an empty activity list and no player callback listener.
         */
        fun createPlayerConfig(adContext: AdContext): AdParams = AdParams(
            playerParams = PlayerConfig(
                adContext.adRef,
                adContext.adSource,
                AdSdk.MYTARGET,
                activityNames = emptyList(),
                adFormat = AdFormat.BANNER,
                placementId = adContext.adContainer.placementId,
                priority = adContext.adContainer.priority,
                playerCallbackListener = null
            )
        )
    }
}
