/*
 * Tracks a Chartboost interstitial from load to display. Construction builds player parameters
 * that name the Chartboost activities, loads the Chartboost interstitial config and then
 * initializes with the context's ad object. On load and on display it submits a webview task
 * tagged with the event name and a number read from that config. When an activity is attached it
 * searches it for a SurfaceView and, if one is found, dispatches player-data-ready with it.
 * extractData reads the context's ad data, and extractJson reads the wrapper's ad data.
 */
package p.haeg.ads;

import Pf.X_2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class ChartboostInterstitialAd extends AdBase {
    public ChartboostInterstitialConfig chartboostAd;

    public ChartboostInterstitialAd(@NonNull AdContext adContext) {
        super(adContext, createAdParams(adContext));
        // The config is loaded before initialize. notifyEvent dereferences chartboostAd and would
        // throw if it were still null.
        initChartboostAd();
        initialize(adContext.getAdObject(), adContext.getAdInfo(), null);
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
                        AdSdk.CHARTBOOST,
                        ListUtils.toList(new String[]{
                                "com.chartboost.sdk.view.CBImpressionActivity",
                                "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity"
                        }),
                        AdFormat.INTERSTITIAL,
                        adContext.getAdInfo().getMediationSdk(),
                        adContext.getAdInfo().getAdUnitId(),
                        createAdPlayer(adContext)
                ));
    }

    /**
     * Builds a JSON-sourced default player tied to this ad id, using the Chartboost media-player
     * key and the two X_2 values.
     */
    public static AdPlayer createAdPlayer(AdContext adContext) {
        return new DefaultAdPlayer(
                new PlayerParams(
                        AdSdk.CHARTBOOST,
                        AdFormat.INTERSTITIAL,
                        AdSourceType.JSON,
                        adContext.getAdId(),
                        AdTypeKey.CHARTBOOST_INTERSTITIAL_MEDIA_PLAYER,
                        X_2.a(),
                        X_2.c(),
                        null,
                        PlayerConfigOwner.AD,
                        null
                )
        );
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        super.onAdLoaded(adObject);

        notifyEvent(adObject, "onAdLoaded");
    }

    @Override
    public void attachActivity(@Nullable Activity activity) {
        super.attachActivity(activity);

        // Searches the activity's views for a SurfaceView. When none is found, no event is
        // dispatched.
        View container = ViewFinder.findView(
                activity,
                new String[]{"android.view.SurfaceView"}
        );
        if (container != null) {
            getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, container);
        }
    }

    @Override
    public void createAdWrapper(Object adObject, AdInfo2 adInfo) {
        // The cast requires the context's ad data to be a ChartboostAdData. Any other type throws
        // ClassCastException here.
        adWrapper = new ChartboostInterstitialAdWrapper(
                adObject,
                getTrackedClassNames(),
                adInfo,
                AdJsonType.INTERSTITIAL_AD_JSON,
                (ChartboostAdData) getAdContext().getAdData(),
                getEventDispatcher()
        );
    }

    @Override
    public void onAdDisplayed(@Nullable Object adObject) {
        super.onAdDisplayed(adObject);

        notifyEvent(adObject, "onAdDisplayed");
    }

    public final void notifyEvent(Object adObject, String eventName) {
        // The webview work runs through the task runner rather than on the caller's thread. The
        // event name lets a single task type serve both load and display.
        getTaskRunner().submit(
                new AdWebViewTask(
                        getAdContext().getAdId(),
                        AdTypeKey.CHARTBOOST_INTERSTITIAL_JSON_WEBVIEW,
                        adObject,
                        chartboostAd.getJsonConfig().getJsonMD().intValue(),
                        webViewCallback,
                        ChartboostInterstitialAd.class,
                        eventName,
                        null
                )
        );
    }

    @Nullable
    @Override
    public Object extractData(@Nullable Object adObject, @Nullable String adapterName) {
        // Both arguments are ignored, and the result is whatever the context's ad data provider
        // holds.
        AdDataProvider adData = getAdContext().getAdData();
        return adData != null ?
                adData.getData()
                : null;
    }

    @Nullable
    @Override
    public Object extractExtra(@Nullable Object type) {
        return null;
    }

    @Nullable
    @Override
    public JSONObject extractJson(@NonNull Object injectableObject) {
        // Requires createAdWrapper to have run first. The payload must be a JSONObject or null,
        // since any other type fails the cast.
        AdDataProvider adData = adWrapper.getAdData();
        if (adData == null) {
            return null;
        }
        Object assets = adData.getData();
        return assets != null ? (JSONObject) assets : null;
    }

    public final void initChartboostAd() {
        // Casts the config manager's entry for Chartboost interstitials. A different config type
        // there throws ClassCastException.
        chartboostAd = ((ChartboostInterstitialConfig) AdConfigManager.getInstance().getAdapterConfig(
                AdSdk.CHARTBOOST,
                AdFormat.INTERSTITIAL
        ));
    }
}
