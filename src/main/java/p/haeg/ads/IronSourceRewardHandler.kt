/*
 * Delivers an IronSource rewarded-video reward to the app's manual listener. The listener comes
 * from the provider, the placement is looked up from the stored AdInfo's ad unit, and processAd
 * fires onAdRewarded with both.
 */
package p.haeg.ads

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener

class IronSourceRewardHandler(
    provider: RewardListenerHolder<LevelPlayRewardedVideoManualListener>
) : RewardHandlerBase<LevelPlayRewardedVideoManualListener, Placement>(provider) {

    companion object {
        /**
         * Returns null unless all four IronSource classes are on the classpath, so the handler is
         * built only when its calls can resolve.
         */
        fun create(
            provider: RewardListenerHolder<LevelPlayRewardedVideoManualListener>
        ): IronSourceRewardHandler? {
            if (!AdUtils.hasClass("com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener") ||
                !AdUtils.hasClass("com.ironsource.mediationsdk.model.Placement") ||
                !AdUtils.hasClass("com.ironsource.mediationsdk.IronSource") ||
                !AdUtils.hasClass("com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo")
            ) return null
            return IronSourceRewardHandler(provider)
        }
    }

    /**
     * Does nothing when the placement or the provider's AdInfo is missing, and skips a null
     * listener.
     */
    override fun processAd(ad: LevelPlayRewardedVideoManualListener?, result: Placement?) {
        result ?: return
        val rewardItem = provider.getAdInfoRef().get() as? AdInfo ?: return

        ad?.onAdRewarded(result,rewardItem)
    }

    override fun extractResult(rewardItem: Any?): Placement? {
        return IronSource.getRewardedVideoPlacementInfo((rewardItem as? AdInfo)?.adUnit ?: "")
    }

    override fun extractAd(view: Any?): LevelPlayRewardedVideoManualListener? {
        return provider.getListenerRef()?.get() as LevelPlayRewardedVideoManualListener?
    }
}
