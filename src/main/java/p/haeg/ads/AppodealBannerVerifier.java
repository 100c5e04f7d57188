/*
 * Verifies Appodeal banner ads on top of AdVerifierBase. verify runs the base checks and stops
 * early when the network has a not-verify reason. Otherwise it builds an AdInfo2 for the banner,
 * asks AdRegistry for an adapter, and reports the load to that adapter's listener. It returns the
 * listener's status, or DO_NOT_WAIT when there is none. verifyWithListener also reports the ad as
 * displayed, using the adapter and adListener fields that the most recent verify call left behind.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

/**
 * Implementation of the AdVerifierBase class for handling Appodeal banner ad verification.
 */
public final class AppodealBannerVerifier extends AdVerifierBase {

    public AppodealBannerVerifier(ListenerSource adHolder) {
        super(adHolder);
    }

    /**
     * Always tags the info with APPODEAL and BANNER, with network as the last constructor
     * argument.
     */
    public AdInfo2 createVerifiedAdInfo(Object baseObj, String network, Object callbacks) {
        return new AdInfo2(AdSdk.APPODEAL,
                baseObj, AdFormat.BANNER, network);
    }

    @Override
    public void verifyWithListener(Object baseObj, String id,
                                   AdSdk networkName, String mediationAdapterName,
                                   String adUnitId, String callbackClassName,
                                   String defaultCallback, Map extractionConfig,
                                   AdQualityListener listener) {
        super.verifyWithListener(baseObj, id, networkName, mediationAdapterName, adUnitId, callbackClassName,
                defaultCallback, extractionConfig, listener);
        // adListener comes from the last verify call; if verify has not run or produced no
        // adapter, no display is reported.
        if (adListener != null) {
            adListener.onAdDisplayed(baseObj);
        }
    }

    @Override
    public VerificationStatus verify(Object baseObj, String id,
                                     AdSdk networkName, String mediationAdapterName,
                                     String adUnitId, String callbackClassName,
                                     String defaultCallback, Map extractionConfig,
                                     AdViewHolder viewHolder) {

        super.verify(baseObj, id, networkName, mediationAdapterName, adUnitId, callbackClassName,
                defaultCallback, extractionConfig, viewHolder);

        // Check if blocking should be applied based on the network and object
        if (isBlocked(networkName, baseObj)) {
            // isBlocked has already told viewHolder why the ad was not verified, so the caller is
            // only told not to wait.
            return VerificationStatus.DO_NOT_WAIT;
        }

        // Create ad info for verification purposes
        AdInfo2 adInfo = createVerifiedAdInfo(baseObj,
                mediationAdapterName != null ? mediationAdapterName : "", id);
        adInfo.setId(id);
        // defaultCallback wins over callbackClassName whenever it is non-null.
        adInfo.setCallbackClassName(defaultCallback != null ? defaultCallback : callbackClassName);
        adInfo.setExtractionConfig(extractionConfig, listener);
        adInfo.setAdUnitId(adUnitId);
        adInfo.setMediationSdk(networkName);

        // Build the adapter for this ad and take its listener
        adapter = AdRegistry.INSTANCE.createAdapter(createAdContext(baseObj, adInfo, viewHolder));
        adListener = adapter != null ? adapter.getListener() : null;

        // Handle the verification based on the status and ad listener
        if (adListener != null && adapter != null) {

            adListener.onAdLoaded(adapter.getAdObject());

            // A null status falls through to DO_NOT_WAIT below.
            VerificationStatus status = adListener.getVerificationStatus();
            if (status != null) {
                return status;
            }
        }

        return VerificationStatus.DO_NOT_WAIT;
    }

    // Check if the ad should be blocked based on the network name and this object
    public final boolean isBlocked(AdSdk networkName, Object baseObj) {

        // Any non-null reason blocks the ad; viewHolder gets the reason, the network's id and
        // name, and the current time in milliseconds.
        DirectMediationAdNotVerifyReason reason = getNotVerifyReason(networkName);
        if (reason != null) {
            if (viewHolder != null) {
                viewHolder.onAdNotVerified(baseObj, AdFormat.BANNER, reason, networkName.getId(),
                        networkName.getName(), System.currentTimeMillis());
            }
            return true;
        }
        return false;
    }
}
