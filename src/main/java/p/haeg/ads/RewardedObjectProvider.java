/*
 * Chooses the object to inspect for a Vungle rewarded ad. Under MAX, AdMob, GAM, AdMost or Gravite
 * mediation, VungleAdFactory builds it from the context's ad object for the rewarded format. Under
 * any other SDK the ad object is used directly. The listener comes from VungleListenerFactory, and
 * no config pair is created.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class RewardedObjectProvider extends BaseAdapter2 {

    public final AdContext adContext;

    public RewardedObjectProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public AdListener2 createListener() {
        return new VungleListenerFactory().create(getAdSpec());
    }

    @Override
    public AdPair createConfig() {
        return null;
    }

    @Override
    public Object createAdObject() {
        final AdSdk adSdk = getAdSpec().getAdInfo().getMediationSdk();
        switch (adSdk) {
            case MAX:
            case ADMOB:
            case GAM:
            case ADMOST:
            case GRAVITE:
                return VungleAdFactory.INSTANCE.createVungleAd(
                        getAdSpec().getAdObject(),
                        AdFormat.REWARDED,
                        AdTypeKey.VUNGLE_REWARDED_OBJECT
                );
            default:
                return getAdSpec().getAdObject();
        }
    }
}
