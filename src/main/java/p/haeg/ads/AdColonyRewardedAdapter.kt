/*
 * Adapts an AdColony rewarded ad to the shared adapter base. Construction builds player parameters
 * from the context, fetches the rewarded spec from AdConfigManager and binds the context's ad
 * object. showAd resolves the underlying interstitial through ObjectFactory, then polls with
 * DynamicPoller until a WebView can be resolved from it. Each poll result goes to webViewHandler,
 * and the missing case is logged. onAdLoaded2 wraps the load in an AdColonyRewardedUnit whose
 * MediaDataProvider reads the same spec, and onAdLoaded reports a validated-on-display event to
 * the tracker. showAd dereferences rewardedAd with !!, so it throws when the spec lookup gave
 * null.
 */
package p.haeg.ads

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class AdColonyRewardedAdapter(adContext: AdContext) :
    AbstractAdAdapter(adContext, createConfig(adContext), false) {

    /**
     * Null until initAdData runs, and stays null when AdConfigManager has no rewarded AdColony
     * entry.
     */
    private var rewardedAd: AdColonyRewardedSpec? = null

    companion object Factory {
        /**
         * Runs before any instance exists, because its result is passed to the superclass
         * constructor; the one activity class listed is AdColony's interstitial activity.
         */
        private fun createConfig(adContext: AdContext): AdParams {
            val adPlayer = PlayerParams2(
                adContext.adId(),
                adContext.context(),
                AdSdk.ADCOLONY,
                listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                AdFormat.REWARDED,
                adContext.config().adSource,
                adContext.config().adTag
            )
            return AdParams(adPlayer)
        }
    }

    /**
     * initAdData runs before bindAd so that rewardedAd is already set when later callbacks use it.
     */
    init {
        initAdData()
        bindAd(adContext.adObject(), adContext.config(), null, null)
    }

    override fun showAd(ad: Any?) {
        super.showAd(ad)
        val interstitialClass = AdColonyInterstitial::class.java
        // Returns before polling when the interstitial cannot be resolved from the shown ad
        // object.
        val interstitial = ObjectFactory.create(interstitialClass, ad, rewardedAd!!.e().md) ?: return
        // Kept so that a missing WebView is logged with the milliseconds spent waiting for it.
        val startTime = System.currentTimeMillis()
        // The poll's initial delay, timeout and delay multiplier are read from this spec.
        val details: RefDynamicPollerConfigAdNetworksDetails = rewardedAd!!.g()
        // Poll until the AdColony WebView becomes available
        DynamicPoller.poll(
            PollConfig(
                details.initialDelayMS,
                details.timeoutMS,
                details.delayMultiplayer,
                adContext().context(),
                AdColonyRewardedAdapter::class.java.simpleName,
                "Adcolony Webview"
            ),
            action = {
                ObjectFactory.create(
                    AdTypeKey.ADCOLONY_REWARDED_WEBVIEW,
                    WebView::class.java,
                    interstitial,
                    rewardedAd!!.i().md
                )
            },
            callback = {
                this.webViewHandler.handle(it)
                if (it == null) {
                    // Reached only when the poll ended without a WebView; handle has already
                    // received the null.
                    webViewLoader().logMissingWebView(
                        interstitial,
                        rewardedAd!!.i().md.toInt(),
                        AdColonyRewardedAdapter::class.java,
                        "onAdDisplayed",
                        System.currentTimeMillis() - startTime
                    )
                }
            }
        )
    }

    /**
     * Replaces adUnit with a new unit on each load; the class-name list is null when there is no
     * adapter config.
     */
    override fun onAdLoaded2(ad: Any?, html: AdInfo2?) {
        val list = adapterConfig()?.details?.classNames()
        val mediaDataProvider = MediaDataProvider(AdTypeKey.ADCOLONY_REWARDED_DATA, rewardedAd)
        this.adUnit = AdColonyRewardedUnit(ad, list, html, mediaDataProvider, eventDispatcher())
    }

    override fun getAdReady() {
        // Relies on onAdLoaded2 having set adUnit first.
        adUnit.onAdReady()
    }

    override fun onAdLoaded(ad: Any?) {
        // Does nothing when the context has no tracker.
        adContext().tracker()
            ?.track(
                adContext().config().adRef,
                AdFormat.REWARDED,
                AdSdk.ADCOLONY,
                adContext().config().adTag,
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                adContext().adContainer,
                adContext().adData
            )
    }

    private fun initAdData() {
        // A missing entry leaves rewardedAd null; an entry of another type throws
        // ClassCastException at the cast.
        this.rewardedAd =
            AdConfigManager.instance().get(AdSdk.ADCOLONY, AdFormat.REWARDED) as AdColonyRewardedSpec?
    }

}
