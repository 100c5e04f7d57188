/*
 * Wires a BidMachine banner into the interstitial adapter base. On construction it resolves the
 * banner module from the shared module registry, then calls setup with the context's listener and
 * request. After a load, the base handles the ad first, then a WebView is looked up inside the
 * loaded object and passed to the view handler. refresh looks the module up again so it follows
 * the current registry.
 */
package p.haeg.ads

import android.webkit.WebView

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class BidMachineBannerAd(adContext: AdContext) : InterstitialAdapterBase(
    adContext,
    createParams(adContext),
    false
) {

    var module: BidMachineBannerModule? = null

    companion object {
        fun createParams(adContext: AdContext) =
            AdapterParams(
                AdapterConfig(
                    adContext.getAdReference(),
                    adContext.getMediationSdk(),
                    AdSdk.BID_MACHINE,
                    emptyList(),
                    AdFormat.BANNER,
                    adContext.getRequest().getAdUnitId(),
                    adContext.getRequest().getPlacementId(),
                    null
                )
            )

        private fun renderWebView(bannerAd: BidMachineBannerAd, view: WebView) {

            bannerAd.viewHandler.onViewFound(view)
        }
    }

    init {
        loadModule()
        setup(
            adContext.getAdListener(),
            adContext.getRequest(),
            null,
            null
        )
    }

    override fun refresh() {
        super.refresh()
        loadModule()
    }

    override fun prepareAd(ad: Any?, details: AdDetails?) {
        if (ad == null) return
        if (details == null) return
        // A local copy of the mutable property, so the check and the use below both see one value.
        val module = module
        val adFormat = AdFormat.BANNER
        // With no resolved module the tracker becomes null rather than keeping a previous one.
        adTracker = module?.let {
            BannerAdTracker(
                ad,
                null,
                adFormat,
                details,
                BannerModuleConfig(adFormat, it),
                getEventListener()
            )
        }
    }

    fun loadModule() {
        val adModuleBase = AdModules.getInstance().getModule(AdSdk.BID_MACHINE, AdFormat.BANNER)
        // The safe cast leaves module null when the registry returns nothing or a module of
        // another type.
        module = adModuleBase as? BidMachineBannerModule
    }

    override fun onAdLoaded(p0: Any?) {
        super.onAdLoaded(p0)
        WebViewBridge.findView(
            MediaDataKey.BID_MACHINE_BANNER_WV,
            WebView::class.java,
            p0,
            module?.getConfigDetails()?.getMd()
        ) { view -> renderWebView(this, view) }
    }
}
