/*
 * Tracks a Unity rewarded ad. Construction builds player parameters that list the Unity
 * activities, with an MRAID UnityAdPlayer, then loads the Unity rewarded config and initializes
 * with REWARDED_AD_HTML. After load it tells the direct-mediation listener, if one is set, that
 * validation happens on display. When an activity is attached it dispatches player-data-ready with
 * that activity and submits a display webview task. The task uses a number looked up in the config
 * for the wrapper's mediation SDK.
 */
package p.haeg.ads;

import Pf.X_2;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class UnityRewardedAd extends AbstractAdAdapter {

    public UnityRewardedConfig unityAdapter;

    public UnityRewardedAd(@NonNull AdContext adContext) {
        super(adContext, createAdParams(adContext), false);
        // The config is bound before initialize. trackDisplay dereferences unityAdapter and would
        // throw if it were still null.
        bindAdapter();
        initialize(adContext.getAdObject(), adContext.getAdInfo(), AdJsonType.REWARDED_AD_HTML, null);
    }

    /**
     * This method is static because it runs inside the super(...) arguments, before any instance
     * method can be called.
     */
    public static AdParams createAdParams(AdContext adContext) {
        return new AdParams(
                new PlayerParams2(
                        adContext.getEventDispatcher(),
                        adContext.getAdId(),
                        AdSdk.UNITY,
                        ListUtils.toList(new String[]{
                                "com.unity3d.services.ads.adunit.AdUnitActivity",
                                "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                        }),
                        AdFormat.REWARDED,
                        adContext.getAdInfo().getMediationSdk(),
                        adContext.getAdInfo().getAdUnitId(),
                        createAdPlayer(adContext)
                ));
    }

    public static AdPlayer createAdPlayer(AdContext adContext) {
        return new UnityAdPlayer(
                new PlayerParams(
                        AdSdk.UNITY,
                        AdFormat.REWARDED,
                        AdSourceType.MRAID,
                        adContext.getAdId(),
                        AdTypeKey.UNCACHEABLE,
                        X_2.a(),
                        X_2.c(),
                        null,
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void onAdLoaded(Object o) {
        super.onAdLoaded(o);

        // Nothing is reported when no direct-mediation listener is set.
        if (getAdContext().getDirectMediationListener() != null) {
            getAdContext().getDirectMediationListener().onAdNotVerified(
                    getAdContext().getAdInfo().getView(),
                    AdFormat.REWARDED,
                    AdSdk.UNITY,
                    getAdContext().getAdInfo().getAdUnitId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getAdContext().getSessionData(),
                    getAdContext().getSessionExtras()
            );
        }
    }

    @Override
    public void createAdWrapper(Object view, AdInfo2 adInfo) {
        BaseAdData adData;
        // If the ad data is not a BaseAdData, the cast error is logged and no wrapper is built, so
        // adWrapper keeps its previous value.
        try {
            adData = ((BaseAdData) getAdContext().getAdData());
        } catch (Exception e) {
            ErrorLogger.log(e);
            return;
        }
        adWrapper = new RewardedUnityAd(
                view,
                getTrackedClassNames(),
                adInfo,
                getEventDispatcher(),
                adData,
                getAdContext().getExtraData()
        );
    }

    @Override
    public void attachActivity(@Nullable Activity activity) {
        super.attachActivity(activity);
        // A null activity still reaches the base class, but it triggers no event and no display
        // tracking.
        if (activity != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity);
            trackDisplay(activity);
        }
    }

    public final void trackDisplay(Activity activity) {
        getTaskRunner().submit(
                new AdWebViewTask(
                        getAdContext().getAdId(),
                        AdTypeKey.UNITY_REWARDED_WEBVIEW,
                        activity,
                        unityAdapter.getMdConfig().getActualMd(adWrapper.getMediationSdk(), AdFormat.REWARDED).intValue(),
                        webViewCallback,
                        UnityRewardedAd.class,
                        "onAdDisplayed",
                        null
                )
        );
    }

    public final void bindAdapter() {
        unityAdapter = (UnityRewardedConfig) AdConfigManager.getInstance().getAdapterConfig(AdSdk.UNITY, AdFormat.REWARDED);
    }

    @Override
    public void collectData() {
        // Each collection first refreshes unityAdapter from the config manager and then delegates
        // to the wrapper.
        bindAdapter();
        adWrapper.collectData();
    }
}
