/*
 * Builds a Fyber rewarded ad object from the Fyber rewarded config and the placement read from the
 * ad info. It loads the object against the context's activity and stores it on the context. The
 * returned adapter depends on whether the loaded object reports ready: FyberRewardedAdapter if it
 * does, FyberRewardedAdapterFallback if it does not.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FyberRewardedAdFactory {

    /**
     * Looked up once when the factory is created, while createAdapter makes its own registry
     * lookup each time.
     */
    public final FyberRewardedApi fyberRewardedApi = (FyberRewardedApi) AdSdkRegistry.getInstance().getAdapter(AdSdk.FYBER, AdFormat.REWARDED);

    @NonNull
    public AdAdapter createAdapter(@NonNull AdContext adContext) {
        FyberConfig config = (FyberConfig) AdSdkRegistry.getInstance().getAdapter(AdSdk.FYBER, AdFormat.REWARDED);
        FyberRewardedAdObject rewardedAd = new FyberRewardedAdObject(
                config,
                adContext.getAdInfo().getAdSdk(),
                AdFormat.REWARDED,
                adContext.getAdInfo().getPlacement(getPlacementKey(adContext.getAdInfo().getAdSdk())),
                new FyberObjectKeys(
                        AdTypeKey.FYBER_REWARDED_OBJECT_INNER_ACTIVE_AD_SPOT_MANAGER,
                        AdTypeKey.FYBER_REWARDED_CID,
                        AdTypeKey.FYBER_REWARDED_OBJECT_INNER_ACTIVE_FULL_SCREEN_UNIT_CONTROLLER,
                        AdTypeKey.FYBER_REWARDED_FULL_SCREEN_UNIT_CONTROLLER,
                        AdTypeKey.FYBER_REWARDED_INNER_ACTIVE_AD_SPOT,
                        AdTypeKey.FYBER_REWARDED_VAST_TAG,
                        AdTypeKey.FYBER_REWARDED_VAST_ESCAPED_TAG,
                        AdTypeKey.FYBER_REWARDED_HTML_VIEW_TAG,
                        AdTypeKey.FYBER_REWARDED_TNS_RESPONSE
                ));
        rewardedAd.load(new WeakReference<>(adContext.getActivity()));
        // The object is stored on the context whichever adapter is returned.
        adContext.setRewardedAd(rewardedAd);
        if (rewardedAd.isReady()) {
            return new FyberRewardedAdapter(adContext);
        } else {
            return new FyberRewardedAdapterFallback(adContext);
        }
    }

    /**
     * The placement key is "placement_id" when the mediating SDK is MAX, and "spotId" for every
     * other SDK.
     */
    public final String getPlacementKey(AdSdk adSdk) {
        switch (adSdk) {
            case MAX:
                return "placement_id";
            default:
                return "spotId";
        }
    }
}
