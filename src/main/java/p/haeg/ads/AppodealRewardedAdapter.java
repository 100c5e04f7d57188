/*
 * Verifies Appodeal-mediated rewarded ads. requestAd first calls the base version and returns
 * DO_NOT_WAIT when isBlocked finds a reason not to verify. Otherwise it builds an AdInfo2 from the
 * request fields, creates an adapter through AdRegistry and lets the adapter's listener decide the
 * verification status. requestAdWithListener reports the display to whatever listener requestAd
 * last set.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class AppodealRewardedAdapter extends AdVerifierBase {

    public AppodealRewardedAdapter(MediationParams params) {
        super(params);
    }

    public AdInfo2 createAdData(Object adObject, String adm, Object placement) {
        // adm fills the fourth AdInfo2 argument and placement is ignored.
        return new AdInfo2(AdSdk.APPODEAL, adObject, AdFormat.REWARDED, adm);
    }

    @Override
    public VerificationStatus requestAd(Object adObject, String formatName, AdSdk networkName, String networkAdId, String adUnitId, String placement, String version, Map extras, AdViewHolder holder) {
        super.requestAd(adObject, formatName, networkName, networkAdId, adUnitId, placement, version, extras, holder);
        // A blocked ad skips data building and adapter creation.
        if (isBlocked(networkName, adObject)) return VerificationStatus.DO_NOT_WAIT;
        // A null network ad id becomes an empty string, and formatName goes in as the placement,
        // which createAdData ignores.
        AdInfo2 data = createAdData(adObject, networkAdId == null ? "" : networkAdId, formatName);
        // Assigns the format name as the ad object, the version as the ad type (the placement when
        // version is null) and adUnitId as the placement.
        data.setAdObject(formatName);
        data.setAdType(version != null ? version : placement);
        data.setExtras(extras, adConfig);
        data.setPlacement(adUnitId);
        data.setSdk(networkName);
        adapter = AdRegistry.INSTANCE.createAdapter(loadAdapter(adObject, data, holder));
        VerificationStatus status = null;
        if (adapter != null) {
            listener = adapter.getListener();
            if (listener != null) {
                listener.onAdLoaded(adapter.getOrCreateAd());
                // The listener's own status wins; with no adapter, no listener or a null status,
                // the result falls back to DO_NOT_WAIT.
                status = listener.getVerificationStatus();
            }
        }
        if (status != null) {
            return status;
        }
        return VerificationStatus.DO_NOT_WAIT;
    }

    public final boolean isBlocked(AdSdk networkName, Object adObject) {
        // A non-null reason means the ad is not verified; if a holder is set, it gets the network
        // id, the network name and the current time.
        DirectMediationAdNotVerifyReason reason = getNotVerifyReason(networkName);
        if (reason != null) {
            if (holder != null) {
                holder.onAdNotVerified(
                        adObject,
                        AdFormat.REWARDED,
                        reason,
                        networkName.getId(),
                        networkName.getName(),
                        System.currentTimeMillis()
                );
            }
            return true;
        }
        return false;
    }

    @Override
    public void requestAdWithListener(Object adObject, String formatName, AdSdk networkName, String networkAdId, String adUnitId, String placement, String version, Map extras, AdQualityListener qualityListener) {
        super.requestAdWithListener(adObject, formatName, networkName, networkAdId, adUnitId, placement, version, extras, qualityListener);
        // listener keeps whatever an earlier requestAd set; a blocked call leaves it unchanged.
        if (listener != null) listener.onAdDisplayed(adObject);
    }
}
