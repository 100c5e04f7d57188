/*
 * Adapts a banner ad from AdSdk.BIGO_ADS to AbstractAdAdapter. The companion builds the loader
 * parameters from the context's ad object reference, mediator, ad unit id and placement id. The
 * init block reads the banner config and binds the ad, and onAdReady reads the config again. The
 * load callbacks use that config to find the banner WebView for the verifier and to build
 * BigoBannerAd2.
 */
package p.haeg.ads

import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BigoBannerAd(adContext: AdContext) :
    AbstractAdAdapter(adContext, createLoader(adContext), false) {

    /**
     * Stays null when no config is stored. In that case onAdLoaded passes a null md and
     * onAdLoaded2 builds no adUnit.
     */
    private var bannerConfig: BigoBannerConfig? = null

    companion object {
        private fun createLoader(adContext: AdContext): AdParams {
            return AdParams(
                PlayerParams2(
                    adContext.getAdObjectRef(),
                    adContext.getMediator(),
                    AdSdk.BIGO_ADS,
                    emptyList(),
                    AdFormat.BANNER,
                    adContext.getConfig().getAdUnitId(),
                    adContext.getConfig().getPlacementId(),
                    null,
                )
            )
        }
    }

    override fun onAdLoaded(ad: Any?) {
        super.onAdLoaded(ad)
        val md = bannerConfig?.getConfig()?.md
        ObjectFactory.create(ReflectionKey.BIGO_BANNER_WV, WebView::class.java, ad, md) {
            verifier.setWebView(it)
        }
    }

    override fun onAdLoaded2(ad: Any?, adInfo: AdInfo?) {
        ad ?: return
        adInfo ?: return
        // adUnit is replaced only when ad, adInfo and bannerConfig are all non-null; otherwise it
        // keeps its previous value.
        bannerConfig?.let { config ->
            adUnit = BigoBannerAd2(
                ad,
                null,
                AdFormat.BANNER,
                adInfo,
                BigoDataSource(AdFormat.BANNER, config, ReflectionKey.BIGO_BANNER_DATA),
                getEventListener()
            )
        }
    }

    override fun onAdReady() {
        super.onAdReady()
        // Reads the config again so later callbacks see a config that changed after construction.
        refreshConfig()
    }

    private fun refreshConfig() {
        // A null result stays null. A non-null config of another class makes the cast throw.
        bannerConfig =
            AdConfigManager.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as BigoBannerConfig?
    }

    /**
     * This init block runs after the bannerConfig initializer above. If it were moved above that
     * declaration, the null initializer would overwrite the value set here.
     */
    init {
        refreshConfig()
        bindAd(adContext.getAdData(), adContext.getConfig(), null, null)
    }
}
