/*
 * Handles a Prebid interstitial that plays VAST video. The constructor describes the player to the
 * base class, loads the Prebid interstitial config and binds the context's ad. Once the ad is
 * shown, its InterstitialVideo is looked up in the background and reported through the event
 * dispatcher. initVastAd builds the VAST data extractor, reset reloads the config and releaseAd
 * stops video tracking.
 */
package p.haeg.ads;

import android.app.Activity;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;

import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo;

public final class PrebidInterstitialVastAdapter extends FullscreenAdBase {

    public final VideoPlayerTracker videoHelper;
    /**
     * Holds the Prebid interstitial config, reloaded on construction and on reset; null if the
     * manager returns none.
     */
    public PrebidInterstitialConfig interstitialAdapter;

    public PrebidInterstitialVastAdapter(final AdContext adContext) {
        super(adContext, new AdParams(
                new PlayerParams2(
                        adContext.getEventHub(),
                        adContext.getAdUnitId(),
                        AdSdk.PREBID,
                        rf.p_2.l(),
                        AdFormat.INTERSTITIAL,
                        adContext.getRequestInfo().getMediationSdk(),
                        adContext.getRequestInfo().getMediationAdUnitId(),
                        new PlayerDescriptor(new PlayerParams(
                                AdSdk.PREBID,
                                AdFormat.INTERSTITIAL,
                                CreativeType.VAST,
                                adContext.getAdUnitId(),
                                AdTypeKey.PREBID_INTERSTITIAL_VAST_EXOPLAYER
                        ))
                )
        ));

        this.videoHelper = new VideoPlayerTracker(adContext);

        loadInterstitialAdapter();
        bindAd(adContext.getAdObject(), adContext.getRequestInfo(), null);
    }

    @Override
    public void onAdShown(Object obj) {
        updateMediationData(getContext().getRequestInfo().getMediationData());
        // ON_AD_DISPLAYED is sent even when the InterstitialVideo class or the config is missing;
        // only the video lookup depends on them.
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, obj);
        if (!ReflectionUtils.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) return;
        if (interstitialAdapter != null) {
            RefGenericConfigAdNetworksDetails config = interstitialAdapter.getGenericDetails();
            if (config != null) {
                // The search uses the generic details' VAST MD and reports asynchronously. A null
                // result sends nothing; otherwise player data ready and dialog displayed are
                // dispatched in that order with the same object.
                ObjectFactory.findObjectAsync(
                        AdTypeKey.PREBID_INTERSTITIAL_VAST_DIALOG,
                        InterstitialVideo.class,
                        obj,
                        config.getVastMD(),
                        interstitialVideo -> {
                            if (interstitialVideo != null) {
                                getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, interstitialVideo);
                                getEventDispatcher().dispatch(AdEvent.ON_AD_DIALOG_DISPLAYED, interstitialVideo);
                            }
                        }
                );
            }
        }
    }

    @Override
    public void releaseAd() {
        super.releaseAd();
        stopTracking();
    }

    @Override
    public void initVastAd(Object ad, AdInfo2 adInfo) {
        AdObjectWrapper wrapper = new AdObjectWrapper(ad);
        AdParams params = getAdParams();
        PlayerParams2 playerParams;
        List<String> mdNumbers = null;
        // mdNumbers stays null when there are no ad params or player params; the extractor is
        // built either way.
        if (params != null && (playerParams = params.getPlayerParams()) != null) {
            mdNumbers = playerParams.getMdNumbers();
        }
        // A non-null bid handler that is not a BaseBidHandler makes this cast throw
        // ClassCastException.
        BaseBidHandler bidHandler = (BaseBidHandler) getContext().getBidHandler();
        dataExtractor = new VastDataExtractor(wrapper,
                mdNumbers,
                bidHandler,
                adInfo,
                AdJsonType.INTERSTITIAL_VAST,
                getEventDispatcher()
        );
    }

    @Override
    public void reset() {
        super.reset();
        // The config is reloaded after the base reset so the next display uses the current one.
        loadInterstitialAdapter();
    }

    @Override
    public void onActivityAttached(Activity activity) {
        // not implemented in this ad type
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // DO_NOT_WAIT is returned unconditionally for this ad type.
        return VerificationStatus.DO_NOT_WAIT;
    }

    public void stopTracking() {
        // Called from releaseAd after the base release.
        videoHelper.release();
    }

    public final void loadInterstitialAdapter() {
        interstitialAdapter = (PrebidInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL);
    }
}
