/*
 * Verifies interstitial ads for a mediation integration. verifyAd first lets the base class handle
 * the call, then stops early when the SDK has a not-verify reason. Otherwise it builds an AdInfo2
 * from the call's arguments, asks AdRegistry for an adapter, loads it and returns that listener's
 * status. notifyAdLoaded forwards the shown event to the same listener kept in the inherited
 * adapter field, so it acts only after verifyAd has set one.
 */
package p.haeg.ads;

import com.mibefen.sdk.adapter.AdQualityListener;
import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.Map;

public final class VerifiedInterstitialAdapter extends AdVerifierBase {

	public AdInfo2 createAdConfig(Object adObject, String sdkVersion, Object anObject) {
		// The config is always tagged APPODEAL and INTERSTITIAL; the third argument is ignored,
		// and verifyAd sets the real SDK later with setSdk.
		return new AdInfo2(AdSdk.APPODEAL, adObject, AdFormat.INTERSTITIAL, sdkVersion);
	}

	public VerifiedInterstitialAdapter(MediationParams mediationParams) {
		super(mediationParams);
	}

	@Override
	public VerificationStatus verifyAd(Object adKey, String adTag, AdSdk thirdPartyAdSDK, String sdkVer, String gotType,
									   String thirdPartyAdSdkVer, String adUnitId, Map moreExtras, AdViewHolder callback) {
		super.verifyAd(adKey, adTag, thirdPartyAdSDK, sdkVer, gotType, thirdPartyAdSdkVer, adUnitId, moreExtras, callback);
		// Returns DO_NOT_WAIT early, after the view holder has already been told the reason.
		if (isNotVerifiable(thirdPartyAdSDK, adKey)) return VerificationStatus.DO_NOT_WAIT;


		AdInfo2 adConfig = createAdConfig(adKey, sdkVer != null ? sdkVer : "", adTag);
		// The constructor stored adKey as the ad object; this line replaces it with adTag.
		adConfig.setAdObject(adTag);
		// Falls back to thirdPartyAdSdkVer when no unit id is given.
		adConfig.setAdUnitId(adUnitId != null ? adUnitId : thirdPartyAdSdkVer);
		adConfig.setExtras(moreExtras, verifierData);
		adConfig.setPlacement(gotType);
		adConfig.setSdk(thirdPartyAdSDK);

		BaseAdapter2 listener;
		listener = AdRegistry.INSTANCE.createAdapter(buildAdapter(adKey, adConfig, callback));
		// Stored in the inherited field that notifyAdLoaded uses later.
		adapter = listener != null ? listener.getListener() : null;

		if (adapter != null) {
			// Loads with the registry adapter's own ad object, or with null when it has no spec.
			adapter.onAdLoaded(listener != null && listener.getAdSpec() != null
					? listener.getAdSpec().getAdObject()
					: null);
			return adapter.getStatus();
		} else {
			return VerificationStatus.DO_NOT_WAIT;
		}
	}

	public final boolean isNotVerifiable(AdSdk thirdPartyAdSDK, Object adKey) {
		DirectMediationAdNotVerifyReason notVerifyReason = getNotVerifyReason(thirdPartyAdSDK);
		// A null reason means the SDK can be verified.
		if (notVerifyReason == null) return false;
		if (viewHolder != null) {
			// The view holder receives the reason together with the SDK's id, its name and the
			// current time in milliseconds.
			viewHolder.onAdNotVerified(adKey, AdFormat.INTERSTITIAL, notVerifyReason,
					thirdPartyAdSDK.getId(), thirdPartyAdSDK.getName(), System.currentTimeMillis());
		}
		return true;
	}

	@Override
	public void notifyAdLoaded(Object adviewObj, String adTag, AdSdk adviewObjAlias, String sdkVer, String gotType,
							   String thirdPartyAdSdkVer, String adUnitId, Map moreExtras,
							   AdQualityListener adQualityListener) {
		super.notifyAdLoaded(adviewObj, adTag, adviewObjAlias, sdkVer, gotType, thirdPartyAdSdkVer, adUnitId, moreExtras, adQualityListener);
		if (adapter != null) adapter.onAdShown(adviewObj);
	}
}
