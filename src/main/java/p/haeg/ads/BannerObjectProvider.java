/*
 * Picks the banner ad object to inspect. Under AdMob, GAM or MAX mediation, the context's ad
 * object is passed to BannerAdResolver for the banner format; under any other SDK it is returned
 * as is. The listener is a BidMachineBannerAd bound to the same context, and no config pair is
 * produced.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class BannerObjectProvider extends BaseAdapter2 {

    public final AdContext adContext;

    public BannerObjectProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public BidMachineBannerAd createListener() {
        return new BidMachineBannerAd(getAdSpec());
    }

    @Override
    public AdPair createConfig() {
        return null;
    }

    @Override
    public Object createAdObject() {
        final AdSdk adSdk = getAdSpec().getAdInfo().getMediationSdk();
        switch (adSdk) {
            case ADMOB:
            case GAM:
            case MAX:
                return BannerAdResolver.INSTANCE.resolve(AdFormat.BANNER, getAdSpec().getAdObject());
            default:
                return getAdSpec().getAdObject();
        }
    }
}
