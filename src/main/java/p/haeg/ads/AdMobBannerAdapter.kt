/*
 * Adapts an AdMob banner to the shared ad base. The base gets a banner config, and the constructor
 * then loads the AdMob banner network config and calls setup. That config is reloaded on every
 * update. Each ad's loader reads the session's response data, and adDataJson sends banner view
 * info to the listener before it returns the collected JSON.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class AdMobBannerAdapter(adContext: AdContext) : AdBase(adContext, createAdConfig(adContext)) {

    private var admobAd: AdConfigDetails? = null

    init {
        loadBannerAdapter()
        setup(adContext.adObject(), adContext.params(), null)
    }

    override fun onConfigUpdated() {
        super.onConfigUpdated()
        loadBannerAdapter()
    }


    private fun loadBannerAdapter() {
        admobAd = AdConfigManager.getInstance().getNetworkConfig(AdSdk.ADMOB, AdFormat.BANNER) as AdConfigDetails?
    }

    companion object {
        private fun createAdConfig(adContext: AdContext): AdParams = AdParams(
            PlayerParams2(
                adContext.mediation(),
                adContext.adConfig(),
                AdSdk.ADMOB,
                emptyList(),
                AdFormat.BANNER,
                adContext.params().unitId(),
                adContext.params().options(),
                null
            )
        )

    }

    override fun createCollector(ad: Any?, adInfo: AdInfo2?) {
        // Without ad info no loader is built. Any exception, such as a failed cast of the response
        // data, is logged and leaves adLoader at its previous value.
        adInfo ?: return
        try {
            adLoader = AdMobBannerLoader(ad, adInfo, session().responseData() as BaseAdData)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun resolveAdObject(ad: Any?, key: String?): Any? {
        // Ignores both arguments and returns null when the session has no response data.
        return session().responseData()?.data as? Any
    }

    override fun extraData(ad: Any?): Nothing? {
        return null
    }

    override fun adDataJson(ad: Any?): JSONObject? {
        (adLoader as? BannerLoader)?.adViewInfo()?.let {
            bannerListener?.update(it)
        }
        return adLoader?.collectedData()?.data as? JSONObject
    }

    override fun onAdLoaded(ad: Any?) {
        adLoaded = true
        super.onAdLoaded(ad)
    }

}
