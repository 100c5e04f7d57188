/*
 * Handles loading of Pangle rewarded ads through the internalLoadListener, which
 * getLoadListenerImpl returns; the caller's own load listener comes from MediationParams. On load,
 * the ad is kept by weak reference, given the interaction listener and described by buildAdInfo. A
 * coroutine then creates a PangleRewardedAdapter2 as the listener, notifies it, and forwards
 * onAdLoaded to the caller on the main thread. Load errors go straight to the caller, and click,
 * dismiss and show events are passed to the current listener.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class RewardedAdapter(wrapper: MediationParams) : AdHolderBase<PAGRewardedAd>(wrapper) {

    /**
     * The adListener must be a PAGRewardedAdLoadListener, or the cast throws during construction.
     */
    private var externalLoadListener: PAGRewardedAdLoadListener =
        wrapper.adListener as PAGRewardedAdLoadListener

    init {
        loadConfig()
    }

    val internalLoadListener = object : PAGRewardedAdLoadListener {
        override fun onAdLoaded(ad: PAGRewardedAd) {
            startLoad()
            // Must be set before buildAdInfo, which reads the slot id from adRef rather than from
            // its argument.
            adRef = WeakReference(ad)
            ad.setAdInteractionListener(interactionListener)
            buildAdInfo(ad, null, null).apply {
                sdk = AdSdk.PANGLE
            }.let { adInfo ->
                coroutineScope?.launch {
                    listener = PangleRewardedAdapter2(
                        AdContext(
                            adMediator = adMediator,
                            adInfo = adInfo,
                            adRef = ad,
                            eventTracker = tracker,
                            ahListener = ahListener,
                            adTag = null
                        )
                    )
                    listener?.onAdLoaded(ad)
                    // The caller is told only after the internal listener has processed the load.
                    withContext(Dispatchers.Main) {
                        externalLoadListener.onAdLoaded(ad)
                    }
                }
            }
        }

        override fun onError(code: Int, message: String?) {
            externalLoadListener.onError(code, message)
        }
    }

    private val interactionListener = object : PAGRewardedAdInteractionListener {
        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdDismissed() {
            listener?.onAdClosed()
        }

        override fun onAdShowed() {
            // The mediator is marked as shown before the listener is told; the ad passed on is
            // null if its weak reference has been cleared.
            adMediator.setAdShown()
            listener?.onAdShown(this@RewardedAdapter.adRef?.get() as PAGRewardedAd?)
        }

        // Reward outcomes are not forwarded to any listener.
        override fun onUserEarnedReward(item: PAGRewardItem?) {

        }

        override fun onUserEarnedRewardFail(code: Int, message: String?) {

        }
    }

    override fun buildAdInfo(ad: PAGRewardedAd?, format: String?, unit: Any?): AdInfo2 =
        AdInfo2(
            sdk = AdSdk.PANGLE,
            adObject = ad ?: Object(),
            adFormat = AdFormat.REWARDED,
            slotId = (adRef!!.get() as PAGRewardedAd?)?.mediaExtraInfo?.get("tag_id") as? String?
        )

    override fun getLoadListenerImpl(): PAGRewardedAdLoadListener {
        return internalLoadListener
    }

    fun getInteractionListener(): PAGRewardedAdInteractionListener {
        return interactionListener
    }

    /**
     * Lifecycle pauses and resumes need no action here.
     */
    override fun onResume() {}

    override fun onPause() {}

}
