/*
 * Finds the underlying network ad object inside a mediation wrapper, choosing a strategy by the ad
 * unit's mediation SDK. Mintegral lookups first check by class name whether the Mintegral or
 * adapter classes are present, then search the context's ad object. The IronSource path first
 * consults the shared placementCache, which resolveAdFromMap rewrites whenever it finds an ad
 * under a known placement id. Most paths fall back to the context's original ad object when
 * nothing more specific is found.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative;
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

import java.util.Map;

import rf.K_2;

public final class MediationAdResolver extends AdObjectResolver {
    public final AdContext adContext;

    public MediationAdResolver(AdContext mData) {
        this.adContext = mData;
    }

    // Takes the first ad in the map and caches it under the placement id
    public final Object resolveAdFromMap(Map<?, ?> map) {
        // Picks one ad from the map's values. A null ad skips caching and falls through to the
        // context's ad object.
        Object ad = rf.x_2.l0(map.values());
        if (ad != null) {
            String mediationKey = this.getAdSpec().getAdUnitInfo().getPlacementId();
            if (mediationKey != null) {
                // The shared cache is replaced outright, built from this placement id and the ad,
                // so earlier placements' entries are not kept.
                placementCache.setMap(K_2.n(new qf.n_2(mediationKey, ad)));
            } else {
                // Without a placement id the ad is dropped, so the method returns the context's ad
                // object rather than an uncached result.
                ad = null;
            }
            if (ad != null) {
                return ad;
            }
        }
        return this.getAdSpec().getAdObject();
    }

    public final Object resolveFromAdapter(AdapterWrapper<AbstractAdapter> adapterWrapper) {
        // Reads the adapter's private placement-to-listener map. A missing map gives null,
        // otherwise resolveAdFromMap picks from it and may fall back to the context's ad object.
        Map resolvedAd = ReflectionHelper.getFieldValue(adapterWrapper.getValue(), "mRewardedVideoPlacementIdToSmashListener", 0, Map.class);
        return resolvedAd != null ? resolveAdFromMap(resolvedAd) : null;
    }

    @Override
    public Object createAdObject() {
        // For example, a MAX unit resolves the Mintegral video handler, while an unlisted SDK
        // returns the context's ad object as is.
        AdSdk adNetwork = getAdSpec().getAdUnitInfo().getMediationSdk();
        switch (adNetwork) {
            case MAX:
            case ADMOST:
            case GRAVITE:
                return this.resolveMintegralVideoHandler();
            case MESON:
                return this.resolveMintegralBidHandler();
            case ADMOB:
            case GAM:
                return this.resolveMintegralInterstitial();
            case IRONSOURCE:
                return this.resolveIronSourceAd();
            default:
                return getAdSpec().getAdObject();
        }
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public AdListenerImpl createListener() {
        return new AdListenerImpl(getAdSpec());
    }

    @Override
    public Void createConfig() {
        // This resolver has no config of its own.
        return null;
    }

    public final Object resolveMintegralInterstitial() {
        // The custom native adapter class is checked first, so it wins when both adapter classes
        // are on the classpath; when neither is present the result is null.
        if (ReflectionUtils.isClassAvailable("com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative")) {
            return ObjectFactory.findObject(AdTypeKey.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT, MBridgeCustomAdapterInterstitialVideoNative.class, getAdSpec().getAdObject(), 6);
        } else if (ReflectionUtils.isClassAvailable("com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd")) {
            return ObjectFactory.findObject(AdTypeKey.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT, MintegralInterstitialAd.class, getAdSpec().getAdObject(), 9);
        }
        return null;
    }


    public final Object resolveIronSourceAd() {
        Map map = placementCache.getMap();
        if (map != null) {
            // A cached entry for this exact placement id short-circuits the reflective search.
            Object resolveByPid = map.get(getAdSpec().getAdUnitInfo().getPlacementId());
            if (resolveByPid != null) {
                return resolveByPid;
            }
        }
        if (ReflectionUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler")) {
            // With the Mintegral bid class present but no ad object or no Mintegral adapter inside
            // it, the result is null, not the context's ad object.
            Object mintegralAd = getAdSpec().getAdObject();
            if (mintegralAd == null)
                return null;
            AdapterWrapper<AbstractAdapter> adapter = ObjectFactory.findAdapter(mintegralAd, "Mintegral", 4);
            if (adapter == null)
                return null;
            Map map2 = ReflectionHelper.getFieldValue(adapter.getValue(), "mInterstitialPlacementIdToHandler", 4, Map.class);
            // When the handler map field cannot be read, the listener map is used instead.
            if (map2 == null) {
                return resolveFromAdapter(adapter);
            }
            Object handler = null;
            if (!map2.isEmpty()) {
                // An empty handler map is skipped so that the listener map is tried next.
                handler = resolveAdFromMap(map2);
            }
            if (handler == null) {
                handler = resolveFromAdapter(adapter);
            }
            if (handler == null) {
                handler = resolveFromAdapter(adapter);
            }
            return handler;
        }
        // When the Mintegral bid class is absent, the context's ad object is used unchanged.
        return getAdSpec().getAdObject();
    }

    public final Object resolveMintegralVideoHandler() {
        if (ReflectionUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler")) {
            // Assumes the Mintegral interstitial config is present; its md value is passed to the
            // search.
            MintegralInterstitialConfig adConfig = (MintegralInterstitialConfig) AdConfigManager.getInstance().getConfig(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL);
            return ObjectFactory.findObject(AdTypeKey.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER, MBInterstitialVideoHandler.class, getAdSpec().getAdObject(), adConfig.getDetails().getMd());
        }
        return null;
    }

    public final Object resolveMintegralBidHandler() {
        if (ReflectionUtils.isClassAvailable("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler")) {
            // Searches by class alone, without an ad type key.
            return ObjectFactory.findObjectByClass(MBBidInterstitialVideoHandler.class, getAdSpec().getAdObject(), 3);
        }
        return null;
    }
}
