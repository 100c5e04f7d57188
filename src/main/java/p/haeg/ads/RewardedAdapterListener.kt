/*
 * Adapts AppLovin MAX rewarded callbacks to BlockableAdController. extractResult uses
 * ObjectFactory twice: it first makes a MediationAdapterBase from the incoming value and the ad
 * info id, then makes a MaxReward from that object and the ad info type. extractAd returns the
 * listener held in the source's listener reference. notifyUserRewarded passes the reward to that
 * listener together with the stored MaxAd.
 */
package p.haeg.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.adapters.MediationAdapterBase

internal class RewardedAdapterListener(wrapper: AdListenerWrapper<MaxRewardedAdListener>) :
    BlockableAdController<MaxRewardedAdListener, MaxReward>(wrapper) {

    public override fun extractResult(any: Any?): MaxReward? {
        return ObjectFactory.create(
            AdTypeKey.UNCACHEABLE,
            MaxReward::class.java,
            ObjectFactory.create(
                AdTypeKey.UNCACHEABLE,
                MediationAdapterBase::class.java,
                any,
                source.adInfo.id
            ),
            source.adInfo.type
        )
    }

    override fun extractAd(any: Any?): MaxRewardedAdListener? {
        return source.listenerReference?.get()
    }

    override fun notifyUserRewarded(
        listener: MaxRewardedAdListener?, ad: MaxReward?) {
        ad ?: return
        // The callback is skipped when the stored ad reference is empty or does not hold a MaxAd.
        val maxAd = source.adReference.get() as? MaxAd ?: return
        listener?.onUserRewarded(maxAd, ad)
    }

    companion object {
        fun create(wrapper: AdListenerWrapper<MaxRewardedAdListener>): RewardedAdapterListener? {
            // Returns null unless isClassAvailable confirms all three MAX class names, so the
            // listener is only built when that library is present.
            return if (isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener") &&
                isClassAvailable("com.applovin.mediation.MaxReward") &&
                isClassAvailable("com.applovin.mediation.adapters.MediationAdapterBase")
            ) {
                RewardedAdapterListener(wrapper)
            } else {
                null
            }
        }
    }
}
