/*
 * Banner adapter whose AdapterConfig is built from the context's dispatcher, scope and adInfo,
 * with no method configs. On construction it reads a network wrapper from the registry and then
 * initialises with the context's current ad referent. A loader is created only when the ad object,
 * the info and a BaseAdData source are all present. getAdData reads the loader's source, while
 * getAdNetworkData reads the context's source.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class YandexBannerAdapter(
    adContext: AdContext,
) : AdBase(
    adContext = adContext,
    config = createConfig(adContext),
) {

    private var yandexAd: YandexAdWrapper? = null

    companion object {
        fun createConfig(adContext: AdContext) = AdapterConfig(
            details = AdapterDetails(
                eventDispatcher = adContext.eventDispatcher,
                scope = adContext.scope,
                adNetwork = AdSdk.YANDEX,
                methodConfigs = emptyList(),
                adFormat = AdFormat.BANNER,
                adSource = adContext.adInfo.adSource,
                adRef = adContext.adInfo.adRef,
                null,
            ),
        )
    }

    /**
     * The yandexAd initializer sits above this block, so it runs first, and the value set by
     * loadYandexAd is not overwritten back to null.
     */
    init {
        loadYandexAd()
        initAd(adContext.adReferent(), adContext.adInfo, null)
    }

    override fun createAdLoader(adRef: Any?, adInfo: AdInfo?) {
        if (adRef == null) return
        if (adInfo == null) return

        // Only a BaseAdData source builds a loader. Any other source, or null, returns early and
        // leaves adLoader as it was.
        val adSource =
            when (val data = adContext.adSource) {
                is BaseAdData -> {
                    data
                }
                else -> {
                    return
                }
            }

        adLoader = YandexAdLoader(
            adObject = adRef,
            adView = null,
            adFormat = AdFormat.BANNER,
            adInfo = adInfo,
            adSource = adSource,
            eventDispatcher = eventDispatcher,
        )
    }

    /**
     * madObject is ignored. The result is null when there is no loader or when its data is not a
     * JSONObject.
     */
    override fun getAdData(madObject: Any?): JSONObject? {
        val data = adLoader?.adSource?.data
        return when (data) {
            is JSONObject -> data
            else -> null
        }
    }

    override fun refresh() {
        super.refresh()
        loadYandexAd()
    }

    /**
     * This adapter never exposes a loaded ad object.
     */
    override fun getLoadedAdObject(adLoadObject: Any?): Any? {
        return null
    }

    /**
     * Reads from the context rather than the loader, so the result can differ from getAdData's
     * source.
     */
    override fun getAdNetworkData(mAdObject: Any?, adId: String?): Any? {
        return adContext.adSource?.data
    }

    override fun onAdLoaded(mAdObject: Any?) {
        // The flag is set before the base handler runs, so the base code already sees the ad as
        // loaded.
        adLoaded = true
        super.onAdLoaded(mAdObject)
    }

    private fun loadYandexAd() {
        // The safe cast yields null when the registry entry is not a YandexAdWrapper, so a refresh
        // can clear the wrapper.
        yandexAd = AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.YANDEX, AdFormat.BANNER) as? YandexAdWrapper
    }
}
