/*
 * Wraps a Yandex banner view so that its events reach both the internal adListener and the
 * publisher's own BannerAdEventListener from the listener source. On load it marks the holder
 * ready and builds ad info and ad data from the current view. It then creates the registered ad in
 * a coroutine and, unless the compatibility check returns true, adopts that ad's listener and
 * reports the load. The publisher's onAdLoaded is posted on the main dispatcher only after that
 * coroutine completes. getEventListener hands this wrapping listener out for registration with the
 * banner.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YandexBannerAdapter2(listenerSource: ListenerSource) : AdHolderBase<BannerAdView>(listenerSource) {

    /**
     * Null when the source's listener is not a BannerAdEventListener; internal forwarding still
     * happens in that case.
     */
    private var userListener: BannerAdEventListener? = null
    private val adEventListener: BannerAdEventListener

    init {
        userListener = listenerSource.adListener as? BannerAdEventListener?
        this.initAd()
        adEventListener = object : BannerAdEventListener {
            override fun onAdClicked() {
                // adListener stays null until a load assigns it from the registered ad, so earlier
                // clicks reach only the publisher.
                adListener?.onAdClicked()
                ErrorLogger.log("Yandex onAdClicked")
                userListener?.onAdClicked()
            }

            override fun onLeftApplication() {
                // Leaving the application is reported internally as a close.
                adListener?.onAdClosed()
                ErrorLogger.log("Yandex onLeftApplication")
                userListener?.onLeftApplication()
            }

            override fun onReturnedToApplication() {
                adListener?.onAdReturned(viewRef.get())
                ErrorLogger.log("Yandex onLeftApplication")
                userListener?.onReturnedToApplication()
            }

            // Impressions go only to the publisher's listener.
            override fun onImpression(data: ImpressionData?) {
                ErrorLogger.log("Yandex onAdImpression")
                userListener?.onImpression(data)
            }

            // Load failures are logged and forwarded only to the publisher's listener.
            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                ErrorLogger.log("Yandex onAdFailedToShow")
                userListener?.onAdFailedToLoad(adRequestError)
            }

            override fun onAdLoaded() {
                this@YandexBannerAdapter2.onAdReady()
                val adInfo = createAdInfo(viewRef.get(), null, null)
                val adData = createAdData(viewRef.get(), adInfo, "YandexMediationAdapter")
                // loadedAd and adListener are assigned inside the coroutine, so callbacks arriving
                // before it finishes see the earlier values.
                adData.context().launch {
                    loadedAd = AdRegistry.create(adData)
                    // When this returns true, adListener is not replaced and no internal load
                    // event is sent.
                    if (isAdCompatible(loadedAd, AdFormat.BANNER)) {
                        return@launch
                    }
                    adListener = loadedAd.listener()
                    adListener?.onAdLoaded(loadedAd.getOrCreateAd())
                }.invokeOnCompletion {
                    // The publisher's listener is notified once the check has finished
                    StoreInsertReturningAdapter.scope().launch(Dispatchers.Main) {
                        // Posted from invokeOnCompletion, which runs whether the coroutine
                        // finished, returned early or failed, so the publisher is notified in
                        // every case.
                        userListener?.onAdLoaded()
                    }
                }
            }
        }
    }

    fun createAdInfo(view: BannerAdView?, name: String?, extra: Any?): AdInfo2 {
        // Overwrites the holder's adTag as a side effect; name and extra are not used.
        adTag = "demo-banner-yandex"
        return AdInfo2(
            AdSdk.YANDEX,
            view,
            AdFormat.BANNER,
            adTag,
        )
    }

    override fun onPaused() {
    }

    override fun onResumed() {
    }

    override fun getEventListener(): BannerAdEventListener? {
        return adEventListener as? BannerAdEventListener
    }


}
