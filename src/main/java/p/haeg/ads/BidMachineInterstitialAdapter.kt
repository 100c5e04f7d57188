/*
 * Adapts BidMachine interstitial ads. The companion builds the adapter config handed to the base
 * constructor. That config includes VAST player params whose poller settings come from the
 * registered BidMachine interstitial config, if there is one. Construction then initializes with
 * the context's ad object and class. createAd wraps the target, the registrator and the session's
 * request payload into a BidMachineAd request. Showing delegates to loadAd, and each started
 * activity emits a player-data-ready event carrying that activity.
 */
package p.haeg.ads

import android.app.Activity
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BidMachineInterstitialAdapter(adapterContext: AdapterContext) : BaseAdapter(adapterContext, createAdParams(adapterContext)) {

    init {
        // Runs after the superclass constructor has already received the config, because
        // createAdParams is evaluated as a constructor argument.
        initialize(adapterContext.getAdObject(), adapterContext.getAdClass(), null)
    }

    override fun createAd(targetClass: Any?, registrator: AdResult2?) {
        // A null target, a null registrator, or request data that is not a BaseAdPayload each
        // leave adRequest unchanged.
        targetClass ?: return
        registrator ?: return
        val adPayload = getSession().getRequestData() as? BaseAdPayload ?: return
        adRequest = BidMachineAd(
            adObject = targetClass,
            adActivityClassesValues = getAdConfig()?.details?.activityClasses,
            adFormat = AdFormat.INTERSTITIAL,
            adResult = registrator,
            payload = adPayload,
            eventDispatcher = eventDispatcher,
        )
    }

    override fun showAd(view: Any?) {
        // Showing reuses the load path with the given view rather than a separate display step.
        loadAd(view)
    }

    override fun onActivityStarted(activity: Activity) {
        // The base handling runs first, and the event is emitted afterwards with the started
        // activity as its data.
        super.onActivityStarted(activity)
        eventDispatcher
            .emit(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }

    companion object {

        fun createAdParams(adapterContext: AdapterContext): AdapterConfig {
            return AdapterConfig(
                adapterDetails = AdapterDetails(
                    contextWeakReference = adapterContext.context,
                    defaultContextWeakReference = adapterContext.getFallbackContext(),
                    adSdk = AdSdk.BID_MACHINE,
                    adActivityClasses = listOf("com.explorestack.iab.vast.activity.VastActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    adViewFormat = adapterContext.getAdClass().format,
                    priority = adapterContext.getAdClass().priority,
                    playerParams = createPlayerParams(adapterContext)
                )
            )
        }

        fun createPlayerParams(adapterContext: AdapterContext): PlayerParams2 {
            // The safe cast gives null when nothing, or a config of another type, is registered
            // for BidMachine interstitials.
            val playerConfig = AdSdkRegistry.getInstance().getConfig(
                adSdk = AdSdk.BID_MACHINE,
                adFormat = AdFormat.INTERSTITIAL
            ) as? BidMachineConfig

            return PlayerParams2(
                playerParams = PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    playerType = PlayerType.VAST,
                    defaultContextWeakReference = adapterContext.getFallbackContext(),
                    mediaDataKey = MediaDataKey.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    callbackDispatcher = Dispatchers.Main,
                    dataFetchDispatcher = Dispatchers.IO,
                    sharedPreferenceDynamicLoadedKey = null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    dynamicPollerParams = playerConfig?.pollerDetails?.let { params ->
                        PollConfig(
                            timeoutMS = params.timeoutMS,
                            delayInMS = params.initialDelayMS,
                            delayMultiplier = params.delayMultiplayer,
                            defaultContextWeakReference = adapterContext.getFallbackContext(),
                            callbackDispatcher = Dispatchers.IO,
                            sharedPreferenceDynamicLoadedKey = "javaClassBm_Shared_Pref_key",
                            javaClassKey = "javaClass"
                        )
                    }
                )
            )
        }
    }

}
