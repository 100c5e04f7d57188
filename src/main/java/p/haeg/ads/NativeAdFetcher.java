/*
 * Supplies the ad object and listener for the native ad request held in AdContext. createAdObject
 * returns the request's ad as is unless the mediator is MAX. In that case resolveNativeAd searches
 * the ad for an AdMob NativeAd and then a NativeCustomFormatAd, passing md from the AdMob banner
 * network config. A thrown exception or absent SDK classes fall back to the raw ad, and
 * createListener builds the listener through NativeAdCreator.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public final class NativeAdFetcher extends BaseAdapter2 {

    public final AdContext adRequest;

    public NativeAdFetcher(AdContext adRequest) {
        this.adRequest = adRequest;
    }

    @Override
    public AdPair createConfig() {
        // No config pair is provided for this adapter.
        return null;
    }

    @Override
    public Object createAdObject() {
        switch (getAdSpec().getMediationInfo().getMediatorSdk()) {
            case MAX:
                return resolveNativeAd();
            default:
                return getAdSpec().getAd();
        }
    }

    public final Object resolveNativeAd() {
        try {
            // Each config lookup step may be missing, and any null along the way leaves
            // configuredMd null.
            Integer configuredMd = null;
            AdConfigDetails config = getConfig();
            if (config != null) {
                RefGenericConfigAdNetworksDetails networksDetails = config.getGenericDetails();
                if (networksDetails != null) {
                    configuredMd = networksDetails.getMd();
                }
            }
            // Falls back to 2 when the network configuration has no value
            int md = configuredMd != null ? configuredMd : 2;
            if (isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) {
                NativeAd nativeAd = getNativeAd(md);
                if (nativeAd != null) {
                    // A null NativeAd leads to the custom-format search, whose result, even if
                    // null, is returned instead of the raw ad.
                    return nativeAd;
                }
                return getNativeCustomAd(md);
            } else if (isClassAvailable("com.google.android.gms.ads.nativead.NativeCustomFormatAd")) {
                return getNativeCustomAd(md);
            }
        } catch (Exception e) {
            // Any exception, including one from the config lookup, yields the request's raw ad.
            return getAdSpec().getAd();
        }
        return getAdSpec().getAd();
    }


    public final boolean isClassAvailable(String className) {
        if (ReflectionUtils.classExists(className)) {
            return true;
        }
        return false;
    }


    @Override
    public AdContext getAdSpec() {
        return adRequest;
    }

    public final AdConfigDetails getConfig() {
        // Reads the ADMOB config for the BANNER format; any result that is not AdConfigDetails
        // gives null, and md then falls back to 2.
        Object adConfigDetails = AdConfigManager.getInstance().getConfig(AdSdk.ADMOB, AdFormat.BANNER);
        return (adConfigDetails instanceof AdConfigDetails) ? (AdConfigDetails) adConfigDetails : null;
    }

    public final NativeAd getNativeAd(int md) {
        return ObjectFactory.findObject(AdTypeKey.ADMOB_BANNER_NATIVE_OBJECT, NativeAd.class, getAdSpec().getAd(), md);
    }

    public final NativeCustomFormatAd getNativeCustomAd(int md) {
        return ObjectFactory.findObject(AdTypeKey.ADMOB_BANNER_CUSTOM_FORMAT_NATIVE_OBJECT, NativeCustomFormatAd.class, getAdSpec().getAd(), md);
    }

    @Override
    public AdListener2 createListener() {
        // A new creator and listener are built on each call.
        return new NativeAdCreator().create(getAdSpec());
    }

}
