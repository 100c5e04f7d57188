/*
 * Monitors BidMachine rewarded ads shown through the VAST activity. The companion builds the
 * params before the instance exists, including a VideoPlayerAdapter whose optional polling
 * settings come from the BidMachine rewarded DynamicPollerConfig. The constructor calls fetchAd.
 * loadAd then replaces loader with a CompositeAdAdapter that reuses the current loader's
 * BaseAdData. Each ready activity triggers ON_AD_PLAYER_DATA_READY.
 */
package p.haeg.ads

import Pf.X_2
import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class RewardedPlayerAdapter(adContext: AdContext) :
    PlayerAdBase(adContext, createParams(adContext)) {

    init {
        fetchAd(adContext.adInstance, adContext.adContainer, null)
    }

    override fun loadAd(ad: Any?, info: AdInfo2?) {
        // Both the ad and the info are required, and the current loader's data provider must be a
        // BaseAdData; otherwise the existing loader is left in place.
        ad ?: return
        info ?: return
        (loader.dataProvider as? BaseAdData ?: return).apply {
            loader = CompositeAdAdapter(
                ad,
                adapterConfig?.playerParams?.activityNames,
                AdFormat.REWARDED,
                info,
                this,
                eventDispatcher
            )
        }
    }

    override fun dispatch(any: Any?) {
        handleEvent(any)
    }

    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        // The event is emitted for every call, including when the activity is null.
        eventDispatcher.emit(
            AdEvent.ON_AD_PLAYER_DATA_READY,
            activity
        )
    }

    companion object {

        fun createParams(adContext: AdContext): AdParams {
            return AdParams(
                PlayerParams2(
                    adContext.adUnitIds,
                    adContext.coroutineScope,
                    AdSdk.BID_MACHINE,
                    listOf("com.explorestack.iab.vast.activity.VastActivity"),
                    AdFormat.REWARDED,
                    adContext.adContainer.sdkId,
                    adContext.adContainer.formatId,
                    createPlayerWrapper(adContext)
                )
            )
        }

        private fun createPlayerWrapper(adContext: AdContext): VideoPlayerAdapter {
            // The safe cast leaves pollParam null when the config is missing or of another type,
            // so the player is built without dynamic polling.
            val config = AdConfigManager.getInstance()
                .getConfig(AdSdk.BID_MACHINE, AdFormat.REWARDED) as? DynamicPollerConfig

            val pollParam = config?.details?.let { details ->
                PollConfig(
                    initialDelay = details.initialDelayMS,
                    timeout = details.timeoutMS,
                    delayMultiplayer = details.delayMultiplayer,
                    coroutineScope = adContext.coroutineScope,
                    callbackDispatcher = X_2.c(),
                    sharedPrefKey = "javaClassBm_Shared_Pref_key",
                    methodOrClazz = "javaClass"
                )
            }

            // Unlike the interstitial player, this one is marked as VAST-sourced and carries the
            // polling parameters.
            return VideoPlayerAdapter(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdSourceType.VAST,
                    coroutineScope = adContext.coroutineScope,
                    reflectionId = AdTypeKey.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    playerExtractorDispatcher = X_2.a(),
                    callbackDispatcher = X_2.c(),
                    sharedPrefKeyForStats = null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    dynamicPollerParams = pollParam
                )
            )
        }


    }

}
