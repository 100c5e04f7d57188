/*
 * Connects IronSource rewarded ads to the AbstractAdAdapter flow. The companion builds a player
 * config whose activity names come from AdSdkResolver, and the constructor caches the IronSource
 * adapter config before binding the ad. createAdLoader wraps the ad in a RewardedIronSourceAd and
 * logs any failure instead of throwing. Attaching the display activity and loading the ad both
 * start WebView tracking via notifyCallback. On load, the label callback also reports the ad to
 * the request holder as validated on display.
 */
package p.haeg.ads

import android.app.Activity
import android.webkit.WebView
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

internal class IronSourceRewardedAdapter(
    adContext: AdContext
) : AbstractAdAdapter(
    adContext = adContext,
    params = createPlayerConfig(adContext),
    false,
) {
    private var ironSourceAdapter: IronSourceAdapter? = null

    init {
        loadAdapter()
        bindAd(adContext.adData, adContext.adContainer, null, null)
    }

    override fun createAdLoader(adObject: Any?, sdkInfo: AdInfo?) {
        // Any exception while building the loader is logged and swallowed, leaving adLoader
        // unchanged; null ad objects and sdk info are passed straight to the loader.
        try {
            adLoader = RewardedIronSourceAd(
                adObject,
                getActivityNames(),
                sdkInfo,
                getEventDispatcher(),
                adRequest.getDataProvider() as? BaseAdData,
                adRequest.isBiddingEnabled()
            )
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        activity ?: return
        // The activity itself is tracked as the ad object, with no label callback.
        notifyCallback(activity, "onAdDisplayed")
    }

    /**
     * super.onAdReady is not called, so the only work here is refreshing the adapter config.
     */
    override fun onAdReady() {
        loadAdapter()
    }

    override fun onAdLoaded(adObject: Any?) {
        super.onAdLoaded(adObject)
        adObject ?: return
        try {
            // This lambda is handed to the tracker as adapterLabel. It reports validation with
            // AD_VALIDATED_ON_DISPLAY, using the container's ref and priority; exceptions from
            // starting tracking are logged, not rethrown.
            notifyCallback(adObject, "onAdLoaded") {
                adRequest.getHolder()?.notifyAdValidated(
                    adRef = adRequest.getAdContainer().adRef,
                    adFormat = AdFormat.REWARDED,
                    adSdk = AdSdk.IRONSOURCE,
                    priority = adRequest.getAdContainer().priority,
                    verificationStatus = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    placementId = adRequest.getPlacementId(),
                    callback = adRequest.getCallback(),
                )
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    fun notifyCallback(
        adObject: Any,
        callBack: String,
        adapterLabel: ((WebView) -> Unit)? = null
    ) {
        // Requires adLoader to be set whenever the adapter details exist, because its sdk info is
        // read with a non-null assertion; with no adapter or details the count is 0.
        adRunner.startTracking(
            AdRequestConfig(
                sdkScope = adRequest.getScope(),
                adTypeKey = AdTypeKey.IRONSOURCE_REWARDED_WEBVIEW,
                ad = adObject,
                missedNullCount = ironSourceAdapter?.details?.getActualMd(adLoader!!.getSdkInfo(), AdFormat.REWARDED) ?: 0,
                webView = webViewHandler,
                anchorClass = IronSourceRewardedAdapter::class.java,
                methodName = callBack,
                adapterLabel = adapterLabel,
            )
        )
    }

    /**
     * The nullable cast means a null result clears the field, while a result of another type
     * throws ClassCastException.
     */
    fun loadAdapter() {
        ironSourceAdapter = AdConfigManager.getInstance()
            .getAdapter(AdSdk.IRONSOURCE, AdFormat.REWARDED) as IronSourceAdapter?
    }

    companion object {

        /**
         * playerCallbackListener is null, so this config attaches no player event listener.
         */
        fun createPlayerConfig(adContext: AdContext): AdParams = AdParams(
            playerParams = PlayerConfig(
                adContext.adRef,
                adContext.adSource,
                AdSdk.IRONSOURCE,
                activityNames = AdSdkResolver.instance.getControllerActivityNames(),
                adFormat = AdFormat.REWARDED,
                placementId = adContext.adContainer.placementId,
                priority = adContext.adContainer.priority,
                playerCallbackListener = null,
            )
        )
    }
}
