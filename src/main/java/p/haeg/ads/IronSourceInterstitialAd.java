/*
 * Wraps an IronSource interstitial. It builds its parameters from the ad context and loads the
 * IronSource interstitial config before initializing. When the ad is shown, it submits a
 * collection task that uses that config and the shared webViewCollector. On release, it clears the
 * placement's entries from the shared placementCache and from the IronSource adapter's internal
 * map, which it reaches by reflection. Ad JSON comes from the data handler's provider, while
 * getAdData reads the context's provider instead.
 */
package p.haeg.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.LoadWhileShowSupportState;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class IronSourceInterstitialAd extends FullscreenAdBase {

    /**
     * Fixes the SDK to IRONSOURCE and the format to INTERSTITIAL; the mediation SDK and ad unit
     * name come from the context's ad unit info.
     */
    public static AdParams buildAdInfo(AdContext adContext) {
        return new AdParams(new AdParamsData(adContext.getAdKey(), adContext.getAdTag(), AdSdk.IRONSOURCE, AdSdkResolver.INSTANCE.getControllerActivityNames(), AdFormat.INTERSTITIAL, adContext.getAdUnitInfo().getMediationSdk(), adContext.getAdUnitInfo().getAdUnitName(), null));
    }

    @Override
    public void setupAd(Object adObject, AdUnitInfo adInfo) {
        // Any failure is logged and leaves adDataHandler unchanged. That includes the data
        // provider not being a BaseAdData.
        try {
            this.adDataHandler = new IronSourceAd(adObject, this.getAdParams(), adInfo, (BaseAdData) this.getAdContext().getAdDataProvider(), this.getEventListener(), this.getAdContext().getExtras());
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Nullable
    @Override
    public Object getAdData(@Nullable Object o, @Nullable String extraInfo) {
        AdDataProvider adDataProvider = this.getAdContext().getAdDataProvider();
        return adDataProvider != null ? adDataProvider.getData() : null;
    }

    @Override
    public void handleAd(@Nullable Object adObject) {
        trackAd(adObject);
    }

    public IronSourceInterstitialAd(@NonNull AdContext adData) {
        super(adData, buildAdInfo(adData));
        // Loads the config before initialize so that adConfig is already set for later display
        // reporting; reportDisplayed does nothing while adConfig is null.
        this.loadAdConfig();
        this.initialize(adData.getAdObject(), adData.getAdUnitInfo(), null);
    }

    @Override
    public void onAdShown(@Nullable Activity activity) {
        super.onAdShown(activity);
        // The shown activity is passed as the object to inspect, so a null activity submits
        // nothing.
        this.reportDisplayed(activity);
    }

    @Nullable
    @Override
    public JSONObject getAdJson(@NonNull Object adObject) {
        AdDataProvider adDataProvider = this.adDataHandler.getDataProvider();
        if (adDataProvider == null) return null;
        Object data = adDataProvider.getData();
        // Assumes the provider's data is a JSONObject; any other type throws ClassCastException
        // here.
        return data != null ? (JSONObject) data : null;
    }

    @Nullable
    @Override
    public Object getAdExtra(@Nullable Object adObject) {
        return null;
    }

    @Nullable
    public IronSourceInterstitialConfig adConfig;

    /**
     * Queues the work on the task runner instead of running it inline. The JSON md value comes
     * from the IronSource interstitial config and is tagged with the "onAdDisplayed" label.
     */
    public final void reportDisplayed(Object adObject) {
        if (adObject == null) return;
        if (adConfig == null) return;
        this.getTaskRunner().submit(new AdRequestConfig(this.getAdContext().getAdTag(), AdTypeKey.IRONSOURCE_INTERSTITIAL_JSON_WEBVIEW, adObject, adConfig.getDetails().getJsonMD().intValue(), this.webViewCollector, IronSourceInterstitialAd.class, "onAdDisplayed", null));
    }

    @Override
    public void releaseAd() {
        super.releaseAd();
        // The key is "IronSource_" followed by the placement id, the same form removed from the
        // adapter map below.
        if (AdObjectResolver.placementCache.getMap() != null)
            AdObjectResolver.placementCache.getMap().remove("IronSource_" + this.getAdContext().getAdUnitInfo().getPlacementId());
        // Finds the IronSource adapter inside the mediation object; the rest of the cleanup runs
        // only when an adapter with a value is found.
        AdapterWrapper<AbstractAdapter> adapter = ObjectFactory.findAdapter(MediationManager.getInstance().getMediationObject(), "IronSource", 4);
        if (adapter != null && adapter.getValue() != null) {
            Map mDemandSourceToISAd = ReflectionHelper.getFieldValue(adapter.getValue(), "mDemandSourceToISAd", 0, Map.class);
            mDemandSourceToISAd.remove("IronSource_" + this.getAdContext().getAdUnitInfo().getPlacementId());
            try {
                // Resets the adapter's private load-while-showing state to NONE through
                // reflection. A missing field or denied access is logged, not thrown.
                Field mBannerLoadWhileShowSupportState = AbstractAdapter.class.getDeclaredField("mBannerLoadWhileShowSupportState");
                mBannerLoadWhileShowSupportState.setAccessible(true);
                mBannerLoadWhileShowSupportState.set(adapter.getValue(), LoadWhileShowSupportState.NONE);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                ErrorLogger.log(e);
            }

        }
    }

    /**
     * Replaces adConfig with whatever the manager returns for IronSource interstitials. The cast
     * throws if the stored config has another type.
     */
    public final void loadAdConfig() {
        adConfig = (IronSourceInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
    }

}
