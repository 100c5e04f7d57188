/*
 * Adapts Bigo rewarded ads, building a VAST player config without poller settings and listing two
 * Bigo activity classes. The rewarded config is read from the registry before initialize and read
 * again after onDestroy. createAd uses that config to build the ad payload. When an activity
 * starts, the adapter emits a player-data-ready event. It then submits a runner request for that
 * activity, tagged with the Bigo rewarded web-view key and naming this class and onAdDisplayed as
 * the callback target. Verification is reported as not to be waited on.
 */
package p.haeg.ads

import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BigoRewardedAdapter(adapterContext: AdapterContext) : BaseAdapter(adapterContext, createAdParams(adapterContext)) {

    /**
     * Registry config for Bigo rewarded. It feeds the createAd payload and the md value sent in
     * sendDisplayedEvent.
     */
    private var rewardedAd: BigoRewardedConfig? = null

    init {
        // The config is read before initialize, so it is already set for anything initialize
        // triggers.
        loadRewardedAd()
        initialize(adapterContext.getAdObject(), adapterContext.getAdClass(), null)
    }

    override fun createAd(targetClass: Any?, registrator: AdResult2?) {
        targetClass ?: return
        registrator ?: return
        adRequest = BigoBannerAd2(
            adObject = targetClass,
            adActivityClassesValues = getAdConfig()?.details?.activityClasses,
            adFormat = AdFormat.REWARDED,
            adResult = registrator,
            payload = BigoRewardedData(
                adFormat = AdFormat.REWARDED,
                bigoRewarded = rewardedAd ?: return,
                bigoOperations = MediaDataKey.BIGO_REWARDED_DATA
            ),
            eventDispatcher = eventDispatcher,
        )
    }

    private fun sendDisplayedEvent(activity: Any?) {
        // No request is submitted for a null activity.
        activity ?: return
        getRunner()
            .execute(
                AdRequestConfig(
                    scope = getSession().getScope(),
                    requestKey = MediaDataKey.BIGO_REWARDED_WV,
                    methodToHook = activity,
                    fromMd = rewardedAd?.details?.md ?: 13,
                    mWebViewHandler = webViewHandler,
                    callbackClass = BigoRewardedAdapter::class.java,
                    targetMethod = "onAdDisplayed"
                )
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Re-reads the registry after teardown so the next ad uses whatever config is registered
        // by then.
        loadRewardedAd()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        eventDispatcher
            .emit(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        // The displayed request follows the ready event for the same activity.
        sendDisplayedEvent(activity)
    }

    private fun loadRewardedAd() {
        // A null result from the registry simply leaves rewardedAd null.
        rewardedAd = AdSdkRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.REWARDED) as BigoRewardedConfig?
    }

    companion object {

        private fun createAdParams(adapterContext: AdapterContext): AdapterConfig {
            return AdapterConfig(
                adapterDetails = AdapterDetails(
                    contextWeakReference = adapterContext.context,
                    defaultContextWeakReference = adapterContext.getFallbackContext(),
                    adSdk = AdSdk.BIGO_ADS,
                    adActivityClasses = getActivityClasses(),
                    adFormat = AdFormat.REWARDED,
                    adViewFormat = adapterContext.getAdClass().format,
                    priority = adapterContext.getAdClass().priority,
                    playerParams = createPlayerParams(adapterContext)
                )
            )
        }

        private fun getActivityClasses(): List<String> {
            return listOf("sg.bigo.ads.api.AdActivity", "sg.bigo.ads.api.CompanionAdActivity")
        }

        private fun createPlayerParams(adapterContext: AdapterContext): BigoRewardedPlayerParams {
            // No dynamicPollerParams are given, and the shared-preference key reuses the media
            // key's enum name.
            return BigoRewardedPlayerParams(
                playerParams = PlayerParams(
                    adSdk = AdSdk.BIGO_ADS,
                    adFormat = AdFormat.REWARDED,
                    playerType = PlayerType.VAST,
                    defaultContextWeakReference = adapterContext.getFallbackContext(),
                    mediaDataKey = MediaDataKey.BIGO_REWARDED_MEDIA,
                    callbackDispatcher = Dispatchers.Main,
                    dataFetchDispatcher = Dispatchers.IO,
                    sharedPreferenceDynamicLoadedKey = MediaDataKey.BIGO_REWARDED_MEDIA.name,
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }

    }

}
