/*
 * Turns mediation parameters into a rewarded ad handler. For most SDKs, the switch on the
 * mediation SDK first validates that the parameters carry the listener or ad instance named in the
 * message. It then tags the parameters with the matching rewarded ad type. After any accepted case
 * the format is set to REWARDED and AdHandlerBuilder builds the handler. An SDK outside the listed
 * cases raises StoreExtraAdapter before anything is built.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.adformat.AdFormat;

public class RewardedAdCreator {


	/**
	 * May return null, as declared; the parameters are changed in place before building.
	 */
	@Nullable
	public static AdHandler createRewardedAd(@NonNull MediationParams mediationParams) throws StoreExtraAdapter {
		switch (mediationParams.getSdk()) {
			case ADMOB:
				// In every case that validates, validation comes before tagging.
				AdHandlerBuilder.validate(mediationParams, "AdMob Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
				mediationParams.setExtras(RewardedAdType.ADMOB_REWARDED_AD);
				break;
			case GAM:
				AdHandlerBuilder.validate(mediationParams, "GAM Rewarded Ad Integration must have 'RewardedAdLoadCallback' listener");
				mediationParams.setExtras(RewardedAdType.GAM_REWARDED_AD);
				break;
			case FACEBOOK:
				AdHandlerBuilder.validate(mediationParams, "Facebook Rewarded Video Ad Integration must have 'RewardedVideoAd' instance");
				mediationParams.setExtras(RewardedAdType.FACEBOOK_REWARDED_AD);
				break;
			// MAX and APPLOVIN share one validation message and one rewarded type.
			case MAX:
			case APPLOVIN:
				AdHandlerBuilder.validate(mediationParams, "AppLovin Rewarded Ad Integration must have 'MaxRewardedAdListener' listener");
				mediationParams.setExtras(RewardedAdType.MAX_REWARDED_AD);
				break;
			case IRONSOURCE:
				AdHandlerBuilder.validate(mediationParams, "IronSource Rewarded Ad Integration must have 'LevelPlayRewardedVideoListener'" +
										  " or 'LevelPlayRewardedVideoManualListener' listener");
				mediationParams.setExtras(RewardedAdType.IRONSOURCE_REWARDED);
				break;
			case UNITY:
				AdHandlerBuilder.validate(mediationParams, "Unity Rewarded Video Ad Integration must have 'UnityRewardedAd' instance");
				mediationParams.setExtras(RewardedAdType.UNITY_REWARDED_AD);
				break;
			// APPODEAL, like ADMOST, GRAVITE, INMOBI, MINTEGRAL, XMEDIATOR, MESON, AUTOMATTIC,
			// PREBID and CUSTOM, is tagged without validation.
			case APPODEAL:
				mediationParams.setExtras(RewardedAdType.APPDEAL_REWARDED);
				break;
			case FYBER:
				AdHandlerBuilder.validate(mediationParams, "Fyber Rewarded Video Ad Integration must have 'FyberRewardedAd' instance");
				mediationParams.setExtras(RewardedAdType.FYBER_REWARDED_AD);
				break;
			case VUNGLE:
				AdHandlerBuilder.validate(mediationParams, "Vungle Rewarded Video Ad Integration must have " +
																		 "[com.vungle.ads.BaseAdListener]");
				mediationParams.setExtras(RewardedAdType.VUNGLE_REWARDED_AD);
				break;
			case ADMOST:
				mediationParams.setExtras(RewardedAdType.ADMOST_REWARDED);
				break;
			case GRAVITE:
				mediationParams.setExtras(RewardedAdType.GRAVITE_REWARDED);
				break;
			case INMOBI:
				mediationParams.setExtras(RewardedAdType.INMOBI_REWARDED);
				break;
			case MINTEGRAL:
				mediationParams.setExtras(RewardedAdType.MINTEGRAL_REWARDED);
				break;
			case XMEDIATOR:
				mediationParams.setExtras(RewardedAdType.XMEDIATOR_REWARDED);
				break;
			case MESON:
				mediationParams.setExtras(RewardedAdType.MESON_REWARDED);
				break;
			case PANGLE:
				AdHandlerBuilder.validate(mediationParams, "Pangle Rewarded Video Ad Integration must have " +
														   "[PAGRewardedAdLoadListener]");
				mediationParams.setExtras(RewardedAdType.PANGLE_REWARDED);
				break;
			case MYTARGET:
				AdHandlerBuilder.validate(mediationParams, "MyTarget Rewarded Ad Integration must have " +
																  "[RewardedAdListener]");
				mediationParams.setExtras(RewardedAdType.MYTARGET_REWARDED);
				break;
			case AUTOMATTIC:
				mediationParams.setExtras(RewardedAdType.AUTOMATTIC_REWARDED);
				break;
			case PREBID:
				mediationParams.setExtras(RewardedAdType.PREBID_REWARDED);
				break;
			case YANDEX:
				// Validation is skipped when the registry reports direct mediation; otherwise the
				// listener check applies as for the other SDKs.
				if (!AdapterRegistry.INSTANCE.isDirectMediation()) {
					AdHandlerBuilder.validate(mediationParams, "Yandex Rewarded Ad Integration must have " +
															   "[RewardedAdLoadListener]");
				}
				mediationParams.setExtras(RewardedAdType.YANDEX_REWARDED);
				break;
			case CUSTOM:
				mediationParams.setExtras(RewardedAdType.CUSTOM_REWARDED);
				break;
			default:
				// Also reached for AdSdk values with no rewarded case here, such as ADCOLONY or
				// BID_MACHINE.
				throw new StoreExtraAdapter("Unexpected value: " + mediationParams.getSdk());
		}
		// Set after every accepted case, so the builder always receives the rewarded format.
		mediationParams.setFormat(AdFormat.REWARDED);
		return AdHandlerBuilder.build(mediationParams);
	}
}
