/*
 * Adapts a BidMachine rewarded ad to the shared AbstractAdAdapter flow. The companion builds a
 * player config naming two full-screen activities, and the constructor caches the BidMachine
 * rewarded adapter config before binding the ad. createAdLoader wraps the ad object in a
 * CompositeAdAdapter. When the ad loads or its activity is attached, notifyCallback starts WebView
 * tracking through adRunner, tagged with the callback name. onAdReady refreshes the cached config,
 * so tracking started later reads the current md value.
 */
package p.haeg.ads

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class BidMachineRewardedAdapter(
    adContext: AdContext
) : AbstractAdAdapter(
    adContext = adContext,
    params = createPlayerConfig(adContext),
    false,
) {
    private var bidMachineAdapter: BidMachineAdapter? = null

    init {
        // The adapter is fetched before binding; while it is unset, notifyCallback falls back to a
        // missed-null count of 0.
        loadAdapter()
        bindAd(adContext.adData, adContext.adContainer, null, null)
    }

    override fun createAdLoader(adObject: Any?, sdkInfo: AdInfo?) {
        adObject ?: return
        sdkInfo ?: return
        // Returns without creating a loader when the data provider is not a BaseAdData, as it also
        // does for a null ad object or sdk info, so adLoader keeps its previous value.
        val adData = adRequest.getDataProvider() as? BaseAdData ?: return
        val adNames = adParams?.getPlayerParams()?.getActivityNames()
        adLoader = CompositeAdAdapter(
            adObject,
            adNames,
            AdFormat.REWARDED,
            sdkInfo,
            adData,
            getEventDispatcher()
        )
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        activity ?: return
        // The attached activity itself is tracked as the ad object, with a label callback that
        // does nothing.
        notifyCallback(activity, "onAdDisplayed") { }
    }

    override fun onAdReady() {
        super.onAdReady()
        loadAdapter()
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        notifyCallback(adObject, "onAdLoaded") { }
    }

    /**
     * Does nothing for a null ad object. The missed-null count comes from the cached adapter
     * details and is 0 when the adapter or its details are missing.
     */
    fun notifyCallback(adObject: Any?, callBack: String, adapterLabel: ((WebView) -> Unit)?) {
        adObject ?: return
        adRunner.startTracking(
            AdRequestConfig(
                sdkScope = adRequest.getScope(),
                adTypeKey = AdTypeKey.BID_MACHINE_REWARDED_WV,
                ad = adObject,
                missedNullCount = bidMachineAdapter?.details?.md ?: 0,
                webView = webViewHandler,
                anchorClass = BigoInterstitial::class.java,
                methodName = callBack,
                adapterLabel = adapterLabel,
            )
        )
    }

    /**
     * Re-reads the BidMachine rewarded adapter from the config manager; a missing or differently
     * typed result leaves the field null.
     */
    fun loadAdapter() {
        bidMachineAdapter = AdConfigManager.getInstance()
            .getAdapter(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? BidMachineAdapter
    }

    companion object {

        fun createPlayerConfig(adContext: AdContext): AdParams = AdParams(
            playerParams = PlayerConfig(
                adContext.adRef,
                adContext.adSource,
                AdSdk.BID_MACHINE,
                activityNames = listOf(
                    "com.explorestack.iab.mraid.MraidActivity",
                    "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity"
                ),
                adFormat = AdFormat.REWARDED,
                placementId = adContext.adContainer.placementId,
                priority = adContext.adContainer.priority,
            )
        )
    }
}
