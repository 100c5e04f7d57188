/*
 * Loads and shows one AdMob interstitial at a time, and can route the load through the MibeFen
 * SDK, which may block an ad after it loads. load checks the unit id and builds an AdRequest with
 * optional child, Amazon and AppLovin extras, then posts loadAd to the main thread. The load
 * callback checks MibeFen's verdict, stops a Firebase trace, stores the ad and wires paid,
 * impression and dismiss events to the caller's listener. show works only while a loaded ad is
 * held, and dismissal or destroy clears it.
 */
package ads.admob

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import app.adconfig.AdFormat
import app.adconfig.InterstitialAdsConfiguration
import ads.applovin.AppLovinAdsConfigurator
import com.ad4game.admobadapter.AdmobCustomEventManager
import com.amazon.admob_adapter.APSAdMobCustomEvent
import com.amazon.device.ads.DTBAdUtil
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.listeners.AHListener
import com.mibefen.sdk.engine.listeners.AdIncidentInfo
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.toDomain
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.reklamup.ads.admob.AdmobCustomEventInterstitial
import net.premiumads.sdk.admob.PremiumInterstitialAd
import logging.Logger
import revenue.PaidEventCallback

internal class AdMobInterstitial(
    private val config: InterstitialAdsConfiguration,
    private val useMibeFen: Boolean
) : AdInterstitial {
    /**
     * Set only by a load that MibeFen does not block; cleared when that same ad is dismissed or on
     * destroy, so show returns false until the next load succeeds.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * One wrapper per instance, passed to MibeFen on each load when useMibeFen is true and removed
     * in destroy.
     */
    private val mibeFenAd = AHAdMobInterstitialAd()
    private val blockListener = AHListener { onAdBlocked(it) }

    override fun show(activity: Activity): Boolean {
        // True means show was called on a held ad, not that it was displayed; the ad stays held
        // until dismissed.
        val ad = interstitialAd ?: return false
        ad.show(activity)
        return true
    }

    override fun load(
        activity: Activity,
        isForChildren: Boolean?,
        listener: AdLoadListener,
        paidListener: PaidEventCallback,
        instanceName: String
    ) {
        // An empty unit id fails at once, before any request is built or posted.
        if (config.adUnitId.isEmpty()) {
            listener.onLoadError()
            return
        }
        val builder = AdRequest.Builder()

        // Null counts as false here, so only an explicit true asks for non-personalized ads.
        if (isForChildren == true) {
            // Request non-personalized ads from every mediation adapter
            val bundle = bundleOf("npa" to "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            builder.addNetworkExtrasBundle(AdmobCustomEventInterstitial::class.java, bundle)
            builder.addNetworkExtrasBundle(PremiumInterstitialAd::class.java, bundle)
            builder.addNetworkExtrasBundle(AdmobCustomEventManager::class.java, bundle)
        }

        // amazonSlotId is a supplier; a null supplier, a null result or an empty string each skip
        // the Amazon bundle.
        config.amazonSlotId?.invoke()?.takeIf(String::isNotEmpty)?.let { slotName ->
            builder.addNetworkExtrasBundle(
                APSAdMobCustomEvent::class.java,
                DTBAdUtil.createAdMobInterstitialRequestBundle(slotName)
            )
        }

        AppLovinAdsConfigurator.applyAdRequestExtras(builder)

        // Posting makes load return before the request starts, so listener callbacks always come
        // later; exceptions inside loadAd are caught there, not in load.
        Handler(Looper.getMainLooper()).post {
            loadAd(instanceName, listener, paidListener, activity, builder)
        }
    }

    override fun destroy() {
        interstitialAd = null
        MibeFen.removeInterstitial(mibeFenAd)
    }

    private fun loadAd(
        instanceName: String,
        listener: AdLoadListener,
        paidListener: PaidEventCallback,
        activity: Activity,
        builder: AdRequest.Builder
    ) {
        try {
            val trace = createTrace(instanceName)
            val originalListener = createLoadCallback(listener, paidListener, trace)
            // With MibeFen on, the SDK gets the callback returned by addInterstitial, falling
            // back to the original callback when that is null.
            val profuseListener = if (useMibeFen) {
                // blockListener only logs; the blocked or loaded verdict is read again in
                // onAdLoaded.
                MibeFen.addInterstitial(AdSdk.ADMOB, mibeFenAd, originalListener, blockListener)
            } else null
            InterstitialAd.load(activity, config.adUnitId, builder.build(), profuseListener ?: originalListener)
        } catch (e: RuntimeException) {
            Logger.error(e, "Unexpected error while loading AdMob interstitial")
            listener.onLoadError()
        }
    }

    private fun onAdBlocked(info: AdIncidentInfo?) {
        val path = info?.unitId
        val reasonsSize = info?.blockReasons?.size
        Logger.debug("MibeFen - onAdBlocked for: $path, reasons: $reasonsSize")
    }

    private fun getAdapterName(): String =
        config.nickname

    override fun toString(): String =
        "AdMob(${getAdapterName()})"

    private fun createLoadCallback(
        listener: AdLoadListener,
        paidListener: PaidEventCallback,
        trace: Trace?
    ): InterstitialAdLoadCallback =
        object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                if (useMibeFen) {
                    val result = MibeFen.getInterstitialResult(mibeFenAd)
                    Logger.debug("onAdLoaded() for ${getAdapterName()}, MibeFen STATE => ${result.adStateResult}   blockReasons=${result.blockReasons}")

                    // A blocked ad is reported as a load error and is neither stored nor given
                    // callbacks, and its trace is never stopped, so blocked loads are not timed.
                    if (result.adStateResult == AdStateResult.BLOCKED) {
                        listener.onLoadError()
                        return
                    }
                }

                Logger.debug("onAdLoaded(), interstitial ready (name=${getAdapterName()})")

                // A failing trace must not stop the ad from being delivered, so any error is
                // ignored.
                try {
                    trace?.stop()
                } catch (e: Throwable) {}

                ad.onPaidEventListener = OnPaidEventListener {
                    paidListener.onPaidEvent(AdFormat.INTERSTITIAL, it.toDomain())
                }
                // The ad is stored before onLoaded, so a show call made from that callback finds
                // it.
                interstitialAd = ad
                listener.onLoaded()

                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // The identity check keeps the dismissal of an older ad from clearing a
                        // newer one loaded since.
                        if (interstitialAd === ad) interstitialAd = null
                        listener.onDismiss()
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        // Only logged; interstitialAd stays set, so a later show may try the same
                        // ad again.
                        Logger.warn("Failed to show interstitial. Error=$error")
                    }

                    override fun onAdImpression() {
                        listener.onImpression()
                    }
                }
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Logger.debug("onAdFailedToLoad interstitial (${getAdapterName()}): ${error.code} ${error.message}")
                listener.onLoadError()
            }
        }

    /**
     * Example: nickname "main", instance "home" and MibeFen on gives
     * "INTERSTITIAL_SUCCESS_main_home_MIBEFEN". The trace is stopped only in onAdLoaded, so it
     * times successful loads.
     */
    private fun createTrace(instanceName: String): Trace? {
        val traceName = buildString {
            append("INTERSTITIAL_SUCCESS_${getAdapterName()}")
            // With an empty instance name no separator is added: nickname "main" without MibeFen
            // gives "INTERSTITIAL_SUCCESS_main".
            if (instanceName.isNotEmpty()) {
                append("_")
                append(instanceName)
            }
            if (useMibeFen) {
                append("_MIBEFEN")
            }
        }

        // Any failure to start the trace gives null, so loading goes on untimed and callers use
        // trace?.
        return try {
            FirebasePerformance.startTrace(traceName)
        } catch (e: Throwable) {
            null
        }
    }
}
