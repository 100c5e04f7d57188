/*
 * Adapts Unity interstitial ads to the AdBase flow, with the Unity adapter config held statically
 * in the companion and shared by every instance. Construction binds the ad. prepareAd wraps the ad
 * in a UnityAdLoader, and processAd dispatches the ad object, which passThrough returns unchanged.
 * When a display activity is shown, the adapter emits ON_AD_PLAYER_DATA_READY and starts WebView
 * tracking with the activity as the ad. The player config lists two Unity activities and attaches
 * a UnityPlayerEventListener, and reset reloads the shared config.
 */
package p.haeg.ads

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class UnityInterstitialAdapter(
    adContext: AdContext,
) : AdBase(
    adContext = adContext,
    params = createPlayerConfig(adContext),
) {

    init {
        bindAd(adContext.adData, adContext.adContainer, null)
    }

    override fun passThrough(adObject: Any, adObjectUniqueName: String?): Any {
        return adObject
    }

    override fun getJsonPayload(adObject: Any): JSONObject? {
        // The payload is whatever the loader's data provider holds if it is a JSONObject;
        // otherwise, or when there is no loader, the result is null.
        return adLoader?.getDataProvider()?.getData() as? JSONObject
    }

    override fun reset() {
        super.reset()
        // Reloading after super.reset replaces the companion's config for all instances, not only
        // this one.
        initConfig()
    }

    override fun processAd(adObject: Any) {
        dispatchAd(adObject)
    }

    override fun prepareAd(adObject: Any?, sdkInfo: AdInfo?) {
        adObject ?: return
        sdkInfo ?: return
        // The names come from the player config built in the companion, so the loader receives the
        // two Unity activity names.
        val adNames = adParams?.getPlayerParams()?.getActivityNames()
        adLoader = UnityAdLoader(
            adObject,
            adNames,
            sdkInfo,
            adContext.getDataProvider() as? BaseAdData,
            getEventDispatcher(),
            adRequest.isBiddingEnabled()
        )
    }

    override fun onActivityShown(activity: Activity?) {
        super.onActivityShown(activity)
        // The data-ready event is emitted before tracking and even for a null activity, whereas
        // notifyAdDisplayed returns early on null.
        getEventDispatcher().emit(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        notifyAdDisplayed(activity)
    }

    override fun getFallbackResult(adObject: Any): Any? {
        return null
    }

    fun notifyAdDisplayed(ad: Any?) {
        ad ?: return
        // missedNullCount comes from the shared config's JSON md value and is 0 when no config is
        // loaded.
        adRunner.startTracking(
            AdRequestConfig(
                sdkScope = adRequest.getScope(),
                adTypeKey = AdTypeKey.UNITY_INTERSTITIAL_JSON_WEBVIEW,
                ad = ad,
                missedNullCount = unityConfig?.getDetails()?.getJsonMD() ?: 0,
                webView = webViewHandler,
                anchorClass = UnityInterstitialAdapter::class.java,
                methodName = "onAdDisplayed"
            )
        )
    }

    companion object {

        /**
         * Shared by all instances; null until initConfig finds a Unity interstitial adapter.
         */
        private var unityConfig: UnityAdHandler? = null

        init {
            // Runs once when the companion is first initialized, so the config is fetched before
            // any instance reads it.
            UnityInterstitialAdapter.initConfig()
        }

        fun getConfig(): UnityAdHandler? = unityConfig

        fun setConfig(config: UnityAdHandler?) {
            unityConfig = config
        }

        fun initConfig() {
            // A null result clears the shared config; an adapter of another type throws
            // ClassCastException.
            setConfig(
                AdConfigManager.getInstance().getAdapter(
                    AdSdk.UNITY,
                    AdFormat.INTERSTITIAL
                ) as UnityAdHandler?
            )
        }

        fun createPlayerConfig(adContext: AdContext): AdParams =
            AdParams(
                playerParams = PlayerConfig(
                    adContext.adRef,
                    adContext.adSource,
                    AdSdk.UNITY,
                    activityNames = listOf(
                        "com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay",
                    ),
                    adFormat = AdFormat.INTERSTITIAL,
                    placementId = adContext.adContainer.placementId,
                    priority = adContext.adContainer.priority,
                    playerCallbackListener = createEventConfig(adContext),
                )
            )

        /**
         * Builds a new listener on each call, so every player config gets its own instance, using
         * MRAID as the ad source type and UNCACHEABLE as the type key.
         */
        fun createEventConfig(adContext: AdContext): PlayerEventListener = UnityPlayerEventListener(
            playerParams = PlayerParams(
                adSdk = AdSdk.UNITY,
                adFormat = AdFormat.INTERSTITIAL,
                adLoader = AdSourceType.MRAID,
                adSource = adContext.adSource,
                adTypeKey = AdTypeKey.UNCACHEABLE,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD,
                null,
            )
        )
    }
}
