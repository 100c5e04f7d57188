/*
 * Adapter for Vungle rewarded ads. The constructor builds player params naming VungleActivity as
 * the ad activity, reads the Vungle rewarded adapter config into cachedAd, then binds the ad
 * object. When an activity is attached, cachedAd's poller settings drive DynamicPoller, which
 * looks for a WebView in that activity and passes it to the verifier. onAdLoaded2 wraps the loaded
 * ad in a VungleAdUnit, onAdLoaded reports the shown event to the tracker, and onAdReady reloads
 * the config.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import app.coroutines.UnitValue;

public class VungleRewardedAdapter2 extends InterstitialAdapterBase {
    /**
     * Read from AdConfigManager in the constructor and again on onAdReady; attachActivity takes
     * the poller timings from it.
     */
    public VungleRewardedAdConfig cachedAd;

    public VungleRewardedAdapter2(@NonNull AdContext adapterContext) {
        super(adapterContext, new AdParams(new PlayerParams2(
                adapterContext.getContext(),
                adapterContext.getAdId(),
                AdSdk.VUNGLE,
                WebViewUtils2.toStringList("com.vungle.ads.internal.ui.VungleActivity"),
                AdFormat.REWARDED,
                adapterContext.getAdContainer().getSdk(),
                adapterContext.getAdContainer().getAdUnitId(),
                null
        )), false);
        // Loaded before bindAd, so cachedAd is set for later attachActivity calls.
        loadCachedAd();

        bindAd(adapterContext.getAdObject(), adapterContext.getAdContainer(), null, null);
    }

    @Override
    public void attachActivity(@Nullable Activity activity) {
        super.attachActivity(activity);
        // A null activity still reaches the base class but starts no polling.
        if (activity == null) {
            return;
        }
        try {
            RefDynamicPollerConfigAdNetworksDetails config = cachedAd.getPollerConfig();
            // The poller gets the initial delay, timeout and delay multiplier from config, this
            // ad's id, and a fixed preference key and name; its finder searches the activity for a
            // WebView, and the view it finds goes to attachToWebView.
            DynamicPoller.instance.startPolling(
                    new PollConfig(
                            config.getInitialDelayMS(),
                            config.getTimeoutMS(),
                            config.getDelayMultiplayer(),
                            getAdContext().getAdId(),
                            "VungleRewardedMraidAdNetwork_dmp_pref_key",
                            "VungleRewardedMraidAdNetwork"
                    ),
                    () -> WebViewUtils.findWebView(activity),
                    o -> attachToWebView((WebView) o)
            );
        } catch (Exception e) {
            // Any exception, such as one from a null cachedAd, is logged and the activity stays
            // attached without polling.
            ErrorLogger.log(e);
        }
    }

    private UnitValue attachToWebView(WebView view) {
        verifier.attachToWebView(view);
        // The UnitValue return matches the poller's callback type.
        return UnitValue.INSTANCE;
    }

    @Override
    public void onAdReady() {
        loadCachedAd();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Rewarded Vungle ads always ask callers to wait for diagnosis.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdLoaded2(Object ad, AdInfo2 adInfo) {
        // Replaces adUnit on each call; the ad source is cast to VungleAdSource.
        adUnit = new VungleAdUnit(
                ad,
                getAdUnitId(),
                adInfo,
                AdFormat.REWARDED,
                (VungleAdSource) getAdContext().getAdSource(),
                getPlacement()
        );
    }

    @Override
    public void onAdLoaded(@Nullable Object ad) {
        // Base handling runs first; the shown event, with reason AD_VALIDATED_ON_DISPLAY, is
        // tracked only when a tracker is set.
        super.onAdLoaded(ad);
        if (getAdContext().getTracker() != null) {
            getAdContext().getTracker().trackShown(
                    getAdContext().getAdContainer().getAdRef(),
                    AdFormat.REWARDED,
                    AdSdk.VUNGLE,
                    getAdContext().getAdContainer().getAdUnitId(),
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    getAdContext().getAdTag(),
                    getAdContext().getAdShown()
            );
        }
    }

    public final void loadCachedAd() {
        // The cast expects the stored Vungle rewarded adapter to be a VungleRewardedAdConfig.
        cachedAd = (VungleRewardedAdConfig) AdConfigManager.getInstance().getAdapter(
                AdSdk.VUNGLE,
                AdFormat.REWARDED
        );
    }
}
