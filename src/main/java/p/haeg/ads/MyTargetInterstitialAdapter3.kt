/*
 * Sits between a myTarget InterstitialAd and two listeners. internalListener receives every SDK
 * callback and forwards it to the tracking listener (externalListener) and to the app's own
 * listener (externalListener2). resolveListener picks the app listener from provider.adListener,
 * or else from the listener already set on the ad. On load the ad is held weakly and an AdInfo2 is
 * built. Inside a coroutine the tracking listener is then created, and after that the app's onLoad
 * runs on the main dispatcher.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyTargetInterstitialAdapter3(
    private val provider: MediationParams
) : AdHolderBase<InterstitialAd>(provider) {

    /**
     * The app's listener. It is null until resolveListener finds one, and every call on it is
     * skipped while it is null.
     */
    private var externalListener2: InterstitialAd.InterstitialAdListener? = null

    private val internalListener: InterstitialAd.InterstitialAdListener

    init {
        // setUp runs before internalListener is assigned, so nothing it does can reach this
        // listener yet.
        setUp()
        internalListener = object : InterstitialAd.InterstitialAdListener {
            override fun onClick(ad: InterstitialAd) {
                externalListener?.onAdClicked()
                externalListener2?.onClick(ad)
            }

            override fun onDismiss(ad: InterstitialAd) {
                externalListener?.onAdClosed()
                // The tracking listener is released right after it is told the ad closed.
                externalListener?.release()
                externalListener2?.onDismiss(ad)
            }

            override fun onDisplay(ad: InterstitialAd) {
                eventTracker.track()
                // Passes the weakly held ad, which is null if that ad has already been collected.
                externalListener?.onAdDisplayed(adReference.get())
                externalListener2?.onDisplay(ad)
            }

            override fun onLoad(ad: InterstitialAd) {
                handleLoadComplete()
                adReference = WeakReference(ad)
                val adInfo = createAdInfo(ad, null, null)
                adInfo.setAdSdk(AdSdk.MYTARGET)
                // With no coroutineScope the tracking listener is never created, and the app's
                // onLoad is not delivered either.
                coroutineScope?.launch {
                    externalListener = MediationTracker().create(
                        buildAdContext(ad, adInfo, "MyTargetMediationAdapter")
                    )
                    externalListener?.onAdLoaded(ad)
                    withContext(Dispatchers.Main) {
                        externalListener2?.onLoad(ad)
                    }
                }
            }

            // Load failures and video completion reach only the app listener and are not tracked.
            override fun onNoAd(e: IAdLoadingError, ad: InterstitialAd) {
                externalListener2?.onNoAd(e, ad)
            }

            override fun onVideoCompleted(ad: InterstitialAd) {
                externalListener2?.onVideoCompleted(ad)
            }
        }
    }

    /**
     * Gives an empty string when the ad or its adSource is null.
     */
    fun getAdSourceName(ad: InterstitialAd?): String =
        ad?.adSource ?: ""

    override fun createAdInfo(ad: InterstitialAd?, tag: String?, extra: Any?): AdInfo2 {
        val adSource = getAdSourceName(ad)
        // Side effect: stores the source name so it is kept for later use by the base class.
        adSourceName = adSource
        return AdInfo2(AdSdk.MYTARGET, ad, AdFormat.INTERSTITIAL, adSource)
    }

    override fun getWrappedListener(): Any = internalListener

    override fun onCleanup() {}

    override fun resolveListener() {
        val realListener = provider.adListener
        externalListener2 = realListener as? InterstitialAd.InterstitialAdListener
            ?: adReference.get()?.listener
    }
}
