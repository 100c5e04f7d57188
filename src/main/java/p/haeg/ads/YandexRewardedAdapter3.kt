/*
 * Stands between the Yandex SDK and the publisher's RewardedAdLoadListener taken from adData,
 * because getLoadListener gives Yandex an internal listener instead. On load, the internal
 * listener keeps the ad weakly, attaches its own event listener, builds ad info and looks up an
 * adapter from AdRegistry in a coroutine. After that coroutine ends, it forwards onAdLoaded to the
 * publisher's listener on the main dispatcher. Show, dismiss and click events reach the adapter's
 * listener, while impression, reward and show-failure events are only logged.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class YandexRewardedAdapter3(adData: ListenerSource) : AdHolderBase<RewardedAd>(adData) {

    private var loadListener: RewardedAdLoadListener? = adData.adListener as? RewardedAdLoadListener

    init {
        initialize()
    }

    override fun getLoadListener(): RewardedAdLoadListener? {
        return loadListenerImpl as? RewardedAdLoadListener
    }

    private val loadListenerImpl =
            object : RewardedAdLoadListener {

                override fun onAdFailedToLoad(error: AdRequestError) {
                    Logger2.logDebug("Yandex onAdFailedToLoad -> ${error.code} | ${error.adUnitId}")
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    resetState()

                    // The ad is held weakly, so adObj.get() can return null once the ad is
                    // collected, and onAdShown then passes null on.
                    adObj = WeakReference(ad)
                    ad.setAdEventListener(eventListenerImpl)

                    val info = createAdInfo(adObj.get(), null, null)
                    createAdData(ad, info, "YandexMediationAdapter")
                            .let { eventData ->
                                eventData.scope
                                        .launch {
                                            adapter = AdRegistry.getAdapter(eventData)

                                            // When isSupported returns true, the adapter's
                                            // listener is not set and no onAdLoaded is sent to it.
                                            if (isSupported(adapter, AdFormat.REWARDED)) return@launch

                                            listener = adapter.listener
                                            listener?.onAdLoaded(adapter.getOrCreateAd())
                                        }
                                        .invokeOnCompletion {
                                            StoreInsertReturningAdapter.scope.launch(Dispatchers.Main) {
                                                loadListener?.onAdLoaded(ad)
                                            }
                                        }
                            }
                }
            }

    private val eventListenerImpl =
            object : RewardedAdEventListener {

                override fun onAdShown() {
                    listener?.onAdShown(adObj.get())
                    Logger2.log("Yandex onAdShown")
                }

                override fun onAdDismissed() {
                    listener?.onAdClosed()
                    Logger2.log("Yandex onAdDismissed")
                }

                override fun onAdClicked() {
                    listener?.onAdClicked()
                    Logger2.log("Yandex onAdClicked")
                }

                override fun onAdImpression(data: ImpressionData?) {
                    Logger2.log("Yandex onAdImpression")
                }

                override fun onRewarded(reward: Reward) {
                    Logger2.log("Yandex onRewarded -> ${reward.amount} | ${reward.type}")
                }

                override fun onAdFailedToShow(adError: AdError) {
                    Logger2.log("Yandex onAdFailedToShow")
                }
            }

    override fun createAdInfo(
            mAd: RewardedAd?,
            tag: String?,
            data: Any?
    ): AdInfo2 {
        // Also writes the unit id into adUnitId as a side effect; tag and data are not used, and a
        // null ad gives a null id.
        val networkAdapterName = mAd?.info?.adUnitId
        adUnitId = networkAdapterName
        return AdInfo2(
                AdSdk.YANDEX,
                mAd,
                AdFormat.REWARDED,
                adUnitId
        )
    }

    override fun onStart() { }

    override fun onStop() { }
}
