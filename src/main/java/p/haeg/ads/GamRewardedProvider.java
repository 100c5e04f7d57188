/*
 * Supplies the ad object and listener for GAM rewarded ads, with no config pair. createAdObject
 * chooses by container SDK: for Meson it resolves a RewardedAd from the wrapped object by type and
 * a fixed extra argument, for MAX it resolves one using the md value from the stored GAM rewarded
 * adapter config, and otherwise it uses the ad object as given. Both resolving paths return null
 * when the RewardedAd class is missing.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class GamRewardedProvider extends BaseAdapter2<GamRewardedListener, Object, Void> {

    public final AdContext adContext;

    public GamRewardedProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public Object createAdObject() {
        switch (getAdSpec().getAdContainer().getSdk()) {
            case MESON:
                return createMesonRewardedAd();
            case MAX:
                return createGamRewardedAd();
            default:
                return getAdSpec().getAdObject();
        }
    }

    @Override
    public GamRewardedListener createListener() {
        // Builds a new GamRewardedListener from the current ad context on each call.
        return new GamRewardedListener(getAdSpec());
    }

    @Override
    public AdPair createConfig() {
        // This format has no config pair, so callers get null.
        return null;
    }

    public final Object createGamRewardedAd() {
        if (!ReflectionUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            return null;
        }
        GamRewardedAdapterConfig config = (GamRewardedAdapterConfig) AdConfigManager.getInstance().getAdapter(
                AdSdk.GAM,
                AdFormat.REWARDED
        );
        // details may be null, in which case ObjectFactory receives a null md.
        RefGenericConfigAdNetworksDetails details = config.getDetails();
        return ObjectFactory.resolve(
                AdTypeKey.GAM_REWARDED_OBJECT,
                RewardedAd.class,
                getAdSpec().getAdObject(),
                details != null ? details.getMd() : null
        );
    }

    public final Object createMesonRewardedAd() {
        if (!ReflectionUtils.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            return null;
        }
        // This path reads no adapter config.
        return ObjectFactory.resolve(
                RewardedAd.class,
                getAdSpec().getAdObject(),
                Integer.valueOf(3)
        );
    }
}
