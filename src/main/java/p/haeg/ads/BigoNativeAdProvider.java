/*
 * Supplies the ad object and the config pair for Bigo native ads. createAdObject chooses the
 * object: for MAX, AdMob or GAM containers it resolves a Bigo NativeAd from the container's object
 * using the stored Bigo native adapter config, and otherwise it uses the ad object as given.
 * createConfig pairs a BigoNativeConfig with a BigoBannerAd2 built from that object, and no
 * listener is created.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import sg.bigo.ads.api.NativeAd;

public final class BigoNativeAdProvider extends BaseAdapter2<Void, Object, AdPair> {

    public final AdContext adContext;

    public BigoNativeAdProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public Object createAdObject() {
        // Mediation containers need the Bigo ad resolved from their object; any other SDK's object
        // is used as is.
        switch (getAdSpec().getAdContainer().getSdk()) {
            case MAX:
            case ADMOB:
            case GAM:
                return getBigoNativeAd();
            default:
                return getAdSpec().getAdObject();
        }
    }

    @Override
    public Void createListener() {
        return null;
    }

    @Override
    public AdPair createConfig() {
        return new AdPair(
                new BigoNativeConfig(),
                new BigoBannerAd2(
                        getOrCreateAd(),
                        null,
                        AdFormat.NATIVE,
                        getAdSpec().getAdContainer(),
                        new BigoAdEventListener(),
                        getAdSpec().getContext()
                )
        );
    }

    public final Object getBigoNativeAd() {
        // Returns null when the Bigo SDK class is absent, before NativeAd is referenced.
        if (!ReflectionUtils.isClassAvailable("sg.bigo.ads.api.NativeAd")) {
            return null;
        }
        // The Bigo native adapter config supplies the md value that ObjectFactory uses to locate
        // the NativeAd; the cast expects that adapter type.
        BigoNativeAdapterConfig adapterConfig = (BigoNativeAdapterConfig) AdConfigManager.getInstance().getAdapter(
                AdSdk.BIGO_ADS,
                AdFormat.NATIVE
        );
        return ObjectFactory.resolve(
                AdTypeKey.BIGO_NATIVE_OBJECT,
                NativeAd.class,
                getAdSpec().getAdObject(),
                adapterConfig.getDetails().getMd()
        );
    }
}
