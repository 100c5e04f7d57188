/*
 * Relays Google Mobile Ads rewarded interstitial load and full-screen events to SDK listeners,
 * loggers and state before the publisher's own callbacks. After a load, the ad is stored in the
 * wrapper held by adReference, described through createAdInfo and logged. When canShowAd returns
 * false, the publisher is told on the main thread and its existing full-screen callback is
 * captured into fullScreenCallback. FullScreenListener is then installed to forward each event to
 * adListener and then to that captured callback.
 */
package p.haeg.ads

import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdmobRewardedInterstitialAdapter(private val listenerHolder: MediationParams) :
    AdHolderBase<AHAdmobRewardedInterstitialAd>(listenerHolder) {

    override fun getLoadListener(): RewardedInterstitialAdLoadCallback? {
        return loadCallback
    }

    override val loadCallback: RewardedInterstitialAdLoadCallback =
        object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                super.onAdLoaded(ad)
                affectStateAdLoaded()
                val ahAd = (adReference.get() as AHAdmobRewardedInterstitialAd?)
                ahAd?.setRewardedInterstitialAd(ad)
                // Picks the class name of the first adapter response that had no error and a
                // non-empty class name; if none qualifies, for example when every response carried
                // an error, the ADMOB name is used instead.
                val networkClass: String? =
                    ad.responseInfo.adapterResponses.firstOrNull { it.adError == null && !TextUtils.isEmpty(it.adapterClassName) }?.adapterClassName
                        ?: AdSdk.ADMOB.getName()
                coroutineScope.launch {
                    val adInfo = createAdInfo(
                        adReference.get() as AHAdmobRewardedInterstitialAd, null, null
                    )
                    AdLogger.logResponseInfo(ad.responseInfo, adInfo)
                    AdLogger.logAdLoaded(
                        ad, adInfo, networkClass
                    )
                    val publisherLoadCallback =
                        (listenerHolder.getAdListener() as? RewardedInterstitialAdLoadCallback)
                    notifyAdLoaded(
                        ad, adInfo, networkClass
                    )
                    // Forwarding to adListener and the publisher happens only when canShowAd
                    // returns false for this adapter and format; otherwise the load is not passed
                    // on from here.
                    if (!canShowAd(adapter, AdFormat.REWARDED_INTERSTITIAL)) {
                        this@AdmobRewardedInterstitialAdapter.adListener = adapter?.getListener()
                        adListener?.onAdLoaded(
                            adapter?.getOrCreateAd()
                        )
                        withContext(Dispatchers.Main) {
                            publisherLoadCallback?.onAdLoaded(ad)
                            finishLoad()
                            // The callback the publisher set on the ad, possibly inside onAdLoaded
                            // just above, is read before attachFullScreenCallback replaces it, so
                            // FullScreenListener can still forward every event to it.
                            fullScreenCallback = ad.fullScreenContentCallback
                            attachFullScreenCallback()
                        }
                    }
                }
            }


            // Load failures skip the SDK listener and go only to the publisher events object, and
            // only if it is a RewardedInterstitialAdLoadCallback.
            override fun onAdFailedToLoad(e: LoadAdError) {
                super.onAdFailedToLoad(e)
                val publisherAdLoader =
                    (listenerHolder.getPublisherEvents() as? RewardedInterstitialAdLoadCallback)
                publisherAdLoader?.onAdFailedToLoad(
                    e
                )
            }
        }

    private val fullScreenListener = FullScreenListener()
    var fullScreenCallback: FullScreenContentCallback? = null

    inner class FullScreenListener : FullScreenContentCallback() {

        override fun onAdClicked() {
            super.onAdClicked()
            adListener?.onAdClicked()
            fullScreenCallback?.onAdClicked()
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            adListener?.onAdClosed()
            // Dismissal is reported to adListener at once, but the state reset, the publisher's
            // dismissal callback, destroy on the UI thread and the reference cleanup all wait for
            // stateGate.awaitCommon.
            stateGate.awaitCommon {
                affectStateAdLoaded()
                ReflectionUtils.runOnUi {
                    fullScreenCallback?.onAdDismissedFullScreenContent()
                    destroy()
                }
                clearAdReferences()
            }
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
            clearAdReferences()
            onShowFailed()
        }

        /**
         * Detaches this listener from the Google ad and drops the ad from the wrapper, so later
         * callbacks and lookups through adReference no longer reach it.
         */
        private fun clearAdReferences() {
            val ahAd = (adReference.get() as AHAdmobRewardedInterstitialAd?)
            ahAd?.rewardedInterstitialAd?.fullScreenContentCallback = null
            ahAd?.setRewardedInterstitialAd(null)
        }

        override fun onAdImpression() {
            super.onAdImpression()
            fullScreenCallback?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            adLoader.onAdOpen()
            adListener?.onAdShown(
                (adReference.get() as AHAdmobRewardedInterstitialAd?)?.rewardedInterstitialAd
            )
            fullScreenCallback?.onAdShowedFullScreenContent()
            notifyAdShow()
        }
    }

    /**
     * Besides building the info, records the ad unit id as adTag; both are null when the wrapper
     * holds no Google ad.
     */
    public override fun createAdInfo(ad: AHAdmobRewardedInterstitialAd, tag: String?, extra: Any?): AdInfo2 {
        val ah = ad.rewardedInterstitialAd
        adTag = ah?.adUnitId
        return AdInfo2(
            adNetwork = AdSdk.ADMOB,
            adUnitIdOrName = ah?.adUnitId,
            adObject = ah,
            adFormat = AdFormat.REWARDED_INTERSTITIAL
        )
    }

    override fun reset() {
        fullScreenCallback = null
        super.reset()
    }

    /**
     * FullScreenListener is installed only once adListener is set, which the load path does just
     * before calling this.
     */
    override fun attachFullScreenCallback() {
        if( adListener != null) {
            val ad = adReference.get() as AHAdmobRewardedInterstitialAd?
            ad?.rewardedInterstitialAd?.fullScreenContentCallback = fullScreenListener
        }
    }

    override fun onDetach() {}
}
