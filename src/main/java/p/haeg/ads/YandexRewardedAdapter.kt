/*
 * Adapts Yandex rewarded ads on top of RewardedAdapterBase. The constructor caches the Yandex
 * rewarded adapter config and binds the ad. prepareAd wraps the ad in a YandexRewardedAd only when
 * the data provider is a BaseAdData, and processAd dispatches it. Showing a display activity emits
 * ON_AD_PLAYER_DATA_READY with that activity, and reset refreshes the cached config. The player
 * config names Yandex's ad activity and attaches a YandexPlayerEventListener with VAST as the ad
 * source type.
 */
package p.haeg.ads

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import kotlinx.coroutines.Dispatchers

internal class YandexRewardedAdapter(
    adContext: AdContext,
) : RewardedAdapterBase(adContext, createPlayerConfig(adContext)) {

    /**
     * Cached Yandex config, set in init and again on reset; it is null when the manager has no
     * adapter of this type.
     */
    private var adapter: YandexAdSdk? = null

    init {
        loadAdapter()
        bindAd(adContext.adData, adContext.adContainer, null)
    }

    override fun prepareAd(adObject: Any?, sdkInfo: AdInfo?) {
        adObject ?: return
        sdkInfo ?: return
        // Stops without creating a loader when the data provider is not a BaseAdData, as it does
        // for a null ad object or sdk info.
        val adData = adContext.getDataProvider() as? BaseAdData ?: return
        val adNames = adParams?.getPlayerParams()?.getActivityNames()
        adLoader = YandexRewardedAd(
            adObject,
            adNames,
            AdFormat.REWARDED,
            sdkInfo,
            adData,
            getEventDispatcher()
        )
    }

    override fun processAd(adObject: Any) {
        dispatchAd(adObject)
    }

    override fun onActivityShown(activity: Activity?) {
        super.onActivityShown(activity)
        // A null activity emits nothing.
        activity ?: return
        getEventDispatcher().emit(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }

    override fun reset() {
        super.reset()
        // Refreshed after super.reset, so the next ad uses the current Yandex config.
        loadAdapter()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    fun loadAdapter() {
        adapter = AdConfigManager.getInstance()
            .getAdapter(AdSdk.YANDEX, AdFormat.REWARDED) as? YandexAdSdk
    }

    companion object {

        private fun createPlayerConfig(adContext: AdContext) = AdParams(
            playerParams = PlayerConfig(
                adRef = adContext.adRef,
                adSource = adContext.adSource,
                adSdk = AdSdk.YANDEX,
                activityNames = listOf("com.yandex.mobile.ads.common.AdActivity"),
                adFormat = AdFormat.REWARDED,
                placementId = adContext.adContainer.placementId,
                priority = adContext.adContainer.priority,
                playerCallbackListener = createEventConfig(adContext)
            )
        )

        /**
         * The type key's name is also passed as a string parameter, and each call builds a new
         * listener.
         */
        fun createEventConfig(adContext: AdContext) = YandexPlayerEventListener(
            playerParams = PlayerParams(
                adSdk = AdSdk.YANDEX,
                adFormat = AdFormat.REWARDED,
                adLoader = AdSourceType.VAST,
                adSource = adContext.adSource,
                adTypeKey = AdTypeKey.YANDEX_REWARDED_AUDIO_TRACK,
                Dispatchers.Default,
                Dispatchers.Main,
                AdTypeKey.YANDEX_REWARDED_AUDIO_TRACK.name,
                PlayerConfigOwner.AD,
            )
        )
    }
}
