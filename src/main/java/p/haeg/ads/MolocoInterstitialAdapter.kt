/*
 * Adapts a Moloco interstitial to the shared interstitial base. The base gets a config that lists
 * two Moloco activity class names and a VAST player config, and the constructor then loads the
 * Moloco network config and calls setup. Each ad gets a MolocoAdLoader whose data source depends
 * on whether the session is bidding. Once an activity is ready, the player-data-ready event is
 * dispatched with that activity.
 */
package p.haeg.ads

import Pf.X_2
import android.app.Activity
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MolocoInterstitialAdapter(adContext: AdContext) : InterstitialAdBase(adContext, createAdConfig(adContext)) {
    private var molocoAd: MolocoAd? = null

    init {
        loadMolocoAd()
        setup(adContext.adObject(), adContext.params(), null)
    }

    companion object {
        private fun createAdConfig(adContext: AdContext): AdParams = AdParams(
            PlayerParams2(
                adContext.mediation(),
                adContext.adConfig(),
                AdSdk.MOLOCO,
                listOf(
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
                ),
                AdFormat.INTERSTITIAL,
                adContext.params().unitId(),
                adContext.params().options(),
                createPlayerConfig(adContext)
            )
        )

        private fun createPlayerConfig(adContext: AdContext): PlayerConfig {
            // The key's name also forms the preference key, giving
            // MOLOCO_INTERSTITIAL_EXOPLAYER_Pref_Key.
            val mediaDataKey = MediaDataKey.MOLOCO_INTERSTITIAL_EXOPLAYER
            return PlayerConfig(
                PlayerParams(
                    AdSdk.MOLOCO,
                    AdFormat.INTERSTITIAL,
                    AdSourceType.VAST,
                    adContext.adConfig(),
                    mediaDataKey,
                    X_2.a(),
                    X_2.c(),
                    "${mediaDataKey.name}_Pref_Key",
                    PlayerConfigOwner.AD
                )
            )
        }
    }

    override fun onConfigUpdated() {
        super.onConfigUpdated()
        loadMolocoAd()
    }

    private fun loadMolocoAd() {
        // Null when no config exists or when it is not a MolocoAd.
        molocoAd = AdConfigManager.getInstance().getNetworkConfig(AdSdk.MOLOCO, AdFormat.INTERSTITIAL)?.let {
            it as? MolocoAd
        }
    }

    override fun updateAdObject(ad: Any?) {
        setAdObject(ad)
    }

    override fun createCollector(ad: Any?, adInfo: AdInfo2?) {
        // Both the ad and its info are required; otherwise no loader is built and adLoader keeps
        // its previous value.
        ad ?: return
        adInfo ?: return
        // Bidding sessions read the bid response through a WeakReference, which does not keep it
        // from being collected. Other sessions use the loaded Moloco config, which may be null.
        val adData = if(session().isBidding()) {
            VastBidResponse().apply { setAdReference(WeakReference(session().bidResponse())) }
        } else {
            MolocoAdData(molocoAd, MediaDataKey.MOLOCO_INTERSTITIAL_DATA)
        }
        adLoader = MolocoAdLoader(ad, adParams()?.details()?.activityNames(), AdFormat.INTERSTITIAL, adInfo, adData, eventManager())
    }

    override fun onActivityReady(activity: Activity) {
        super.onActivityReady(activity)
        // Dispatched only after the base handling has run, and carries the ready activity.
        eventManager().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }


    override fun verificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

}
