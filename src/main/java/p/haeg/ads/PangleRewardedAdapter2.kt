/*
 * Adapter for a Pangle rewarded ad whose player and ad data are read from JSON. Construction loads
 * the rewarded config and registers the ad. prepareRequest then builds an AdLoadRequest with a
 * RewardedDataSource, using a primary and an alternative JSON key. extractJsonData reads that
 * request's data provider, and applyMediaConfig and attachActivity add activity class names to
 * activityTracker. The config is reloaded whenever reloadConfig runs.
 */
package p.haeg.ads

import Pf.X_2
import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * The adapter config is built by a companion function because it is evaluated before this instance
 * exists.
 */
class PangleRewardedAdapter2(adContext: AdContext) : AdBase(
    currentAdContext = adContext,
    adapterConfig = createAdapterConfig(adContext)
) {

    /**
     * Null when AdConfigManager has no rewarded config for PANGLE. In that case prepareRequest
     * produces no request.
     */
    private var rewardedConfig: RewardedAdConfig2? = null

    init {
        loadPangleConfig()
        configure(adContext.getAd(), adContext.getAdRequestInfo(), null)
    }

    /**
     * adLoadRequest is replaced on every call that has adInfo. When rewardedConfig is null, let
     * yields null and the request becomes null.
     */
    override fun prepareRequest(adObject: Any?, adInfo: AdInfo2?) {
        if (adInfo == null) return
        adLoadRequest = rewardedConfig?.let {
            AdLoadRequest(
                adInfo = adInfo,
                adObjectType = AdJsonType.REWARDED_AD_JSON,
                adFormat = AdFormat.REWARDED,
                adDataSource = RewardedDataSource(
                    config = it,
                    jsonAdDataTypeKey = AdTypeKey.PANGLE_JSON_REWARDED_DATA,
                    jsonAdDataTypeKeyAlternative = AdTypeKey.PANGLE_JSON_REWARDED_ALTERNATIVE_DATA,
                    adFormat = AdFormat.REWARDED
                ),
                activityClassNames = getAdParams()?.getPlayerParams()?.getActivityClassesNames(),
                eventDispatcher = getEventDispatcher()
            )
        }
    }

    override fun reloadConfig() {
        super.reloadConfig()
        loadPangleConfig()
    }

    /**
     * Ignores its argument and gives null unless the request's data provider holds a JSONObject.
     */
    override fun extractJsonData(adObject: Any?): JSONObject? =
        adLoadRequest.getDataProvider()?.data as? JSONObject

    override fun transformData(adObject: Any?): Any? = adObject

    /**
     * The activity-name search follows the config's jsonMD. The object itself is returned
     * unchanged, so this only has the side effect of filling activityTracker.
     */
    override fun applyMediaConfig(adObject: Any?, className: String?): Any? {
        ConfigBridge.findActivities(adObject, rewardedConfig?.getDetails()?.jsonMD) {
            registerActivities(it)
        }
        return adObject
    }

    /**
     * A null set from the search is skipped rather than added.
     */
    private fun registerActivities(activities: Set<String>?) {
        if (activities == null) return
        activityTracker.add(activities)
    }

    override fun notifyResult(adObject: Any?) {
        dispatchResult(adObject)
    }

    /**
     * The player-data event is sent only for a non-null activity. The activity's class names are
     * added to the tracker either way.
     */
    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        activity?.let {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, it)
        }
        activityTracker.add(activity.collectClassNames())
    }

    private fun loadPangleConfig() {
        // The nullable cast lets a missing config become null, but a config of another type throws
        // ClassCastException.
        rewardedConfig = AdConfigManager
            .getInstance()
            .getConfig(AdSdk.PANGLE, AdFormat.REWARDED) as RewardedAdConfig2?
    }

    companion object {

        /**
         * The nine Pangle activity classes passed as activityClassesNames and read back in
         * prepareRequest.
         */
        private fun getActivityClassNames() = listOf(
            "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTAdActivity",
            "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
            "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
            "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
            "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity"
        )

        /**
         * The player config shares the adapter's coroutine scope from adContext and reads player
         * data under PANGLE_JSON_REWARDED_MEDIA_PLAYER.
         */
        private fun createAdapterConfig(adContext: AdContext) = AdParams(
            PlayerParams2(
                networkName = adContext.getNetworkName(),
                configId = adContext.getConfigId(),
                adSdk = AdSdk.PANGLE,
                activityClassesNames = getActivityClassNames(),
                adFormat = AdFormat.REWARDED,
                isTestApp = adContext.getAdRequestInfo().isTestApp(),
                isTestDevice = adContext.getAdRequestInfo().isTestDevice(),
                playerConfig = createPlayerConfig(adContext)
            )
        )

        /**
         * Media player data is read from JSON, so no stats key is given.
         */
        private fun createPlayerConfig(adContext: AdContext) = VideoPlayerAdapter(
            PlayerParams(
                adSdk = AdSdk.PANGLE,
                adFormat = AdFormat.REWARDED,
                adDataType = AdSourceType.JSON,
                coroutineScope = adContext.coroutineScope,
                reflectionId = AdTypeKey.PANGLE_JSON_REWARDED_MEDIA_PLAYER,
                playerExtractorDispatcher = X_2.a(),
                callbackDispatcher = X_2.c(),
                sharedPrefKeyForStats = null,
                playerConfigOwner = PlayerConfigOwner.AD
            )
        )
    }

}
