/*
 * Monitors Pangle interstitial ads. The companion builds the constructor params (Pangle activity
 * class names and a video-player adapter). The instance then loads the interstitial config from
 * AdConfigManager and calls fetchAd at once. loadAd wraps the incoming ad info in an
 * AdLoadRequest, which parses through AdJsonParser using that config. getJsonData later reads the
 * parsed JSON from that request, and applyConfig passes the config's jsonMD to ConfigBridge. Web
 * views reported by ConfigBridge or found on a ready activity are gathered in webViews, and
 * onReset reloads the config.
 */
package p.haeg.ads

import Pf.X_2
import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

internal class InterstitialAdPlayer(adContext: AdContext) :
    AdBase(adContext, createParams(adContext)) {

    /**
     * Null until loadConfig runs, or when the manager holds no Pangle interstitial entry; while it
     * is null, loadAd sets loader to null.
     */
    private var config: InterstitialConfig? = null

    /**
     * The config is loaded before fetchAd, so any loadAd reached from there can already see it.
     */
    init {
        loadConfig()
        fetchAd(adContext.adInstance, adContext.adContainer, null)
    }

    override fun loadAd(ad: Any?, info: AdInfo2?) {
        // Without ad info no request is built and the previous loader is kept.
        info ?: return
        loader = config?.let {
            AdLoadRequest(
                info,
                AdJsonType.INTERSTITIAL_AD_JSON,
                AdFormat.INTERSTITIAL,
                AdJsonParser(
                    it,
                    AdTypeKey.PANGLE_JSON_INTERSTITIAL_DATA,
                    AdTypeKey.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA,
                    AdFormat.INTERSTITIAL
                ),
                adapterConfig?.playerParams?.activityNames, eventDispatcher
            )
        }
    }

    override fun onReset() {
        super.onReset()
        loadConfig()
    }

    override fun getJsonData(any: Any?): JSONObject? {
        // The request's JSON type is tracked on every read, before the data is returned; the
        // result is null when there is no loader or the data is not a JSONObject.
        loader?.jsonType?.let {
            tracker?.track(it)
        }
        return (loader?.dataProvider?.data as? JSONObject)
    }

    override fun applyConfig(data: Any?, methodName: String): Any? {
        // Any set of web views that ConfigBridge hands back is appended to webViews; the input
        // data is returned unchanged.
        ConfigBridge.configure(
            data,
            config?.details?.jsonMD,
        ) { it?.let { set -> webViews.addAll(set) } }
        return data
    }

    override fun dispatch(any: Any?) {
        handleEvent(any)
    }

    override fun passThrough(any: Any?): Any? {
        return any
    }

    private fun loadConfig() {
        config = AdConfigManager.getInstance()
            .getConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as InterstitialConfig?
    }

    override fun onActivityReady(activity: Activity?) {
        super.onActivityReady(activity)
        // The ready event is emitted only for a non-null activity, but findWebView is called even
        // when the activity is null.
        activity?.let {
            eventDispatcher.emit(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        }
        webViews.addAll(findWebView(activity))
    }

    companion object {

        /**
         * This lives in the companion because it supplies an argument to the superclass
         * constructor, where instance members cannot yet be used.
         */
        private fun createParams(adContext: AdContext): AdParams {
            return AdParams(
                PlayerParams2(
                    adContext.adUnitIds,
                    adContext.coroutineScope,
                    AdSdk.PANGLE,
                    getActivityNames(),
                    AdFormat.INTERSTITIAL,
                    adContext.adContainer.sdkId,
                    adContext.adContainer.formatId,
                    createPlayerWrapper(adContext)
                )
            )
        }

        private fun createPlayerWrapper(adContext: AdContext): VideoPlayerAdapter {
            return VideoPlayerAdapter(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.INTERSTITIAL,
                    AdSourceType.JSON,
                    adContext.coroutineScope,
                    AdTypeKey.PANGLE_JSON_INTERSTITIAL_MEDIA_PLAYER,
                    X_2.a(),
                    X_2.c(),
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }

        /**
         * Returns a new mutable list on each call, holding the Pangle activity class names passed
         * to PlayerParams2.
         */
        private fun getActivityNames(): MutableList<String> {
            return mutableListOf(
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTAdActivity",
                "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
                "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity",
                "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
                "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
            )
        }


    }

}
