/*
 * Chooses the ad-handling object for a loaded ad from its format and mediation SDK.
 * createAdForFormat dispatches to the banner, interstitial or rewarded builder. For GAM each
 * builder makes a PrebidRequestData and lets bid checkers turn it into an AdHandler. For MAX and
 * AdMob it acts only when the adapter class name passes the keyword check against the SDK
 * registry's network config. createNativeAd follows the same split but returns an AdPair, and
 * unsupported SDKs give null.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public final class AdRequestFactory {
    /**
     * Shared singleton; createAdForFormat calls the builders through it rather than through this.
     */
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();

    public final MediationListener createAdForFormat(AdFormat adFormat, AdContext adContext) {
        AdInfo2 adInfo = adContext.getAdInfo();
        MediationListener listener = null;
        // Native and any other format fall to default, so the method returns null for them.
        switch (adFormat) {
            case BANNER:
                listener = INSTANCE.createBannerAd(adInfo.getMediationSdk(), adContext);
                break;
            case INTERSTITIAL:
                listener = INSTANCE.createInterstitialAd(adInfo.getMediationSdk(), adContext);
                break;
            case REWARDED:
                listener = INSTANCE.createRewardedAd(adInfo.getMediationSdk(), adContext);
                break;
            default:
                break;
        }
        // The network SDK the listener reports is written back into the AdInfo2 of the listener's
        // own context, with AdSdk.NONE used when it reports none. Nothing is written when the
        // listener has no context or its context has no info.
        if (listener != null) {
            AdContext listenerContext = listener.getAdContext();
            AdInfo2 listenerInfo = listenerContext == null ? null : listenerContext.getAdInfo();
            if (listenerInfo != null) {
                AdSdk adNetworkSdk = listener.getAdNetworkSdk();
                if (adNetworkSdk == null) {
                    adNetworkSdk = AdSdk.NONE;
                }
                listenerInfo.setAdNetworkSdk(adNetworkSdk);
            }
            return listener;
        }
        // Reached only when no builder produced a listener, so this returns null.
        return listener;
    }

    /**
     * GAM tries its bid checkers in list order. MAX selects AmazonBannerAd for an Amazon network
     * and an MRAID banner keyed to MAX for any other network. AdMob always takes the MRAID banner.
     * Each path leaves null when nothing matches or the keyword check fails.
     */
    public final MediationListener createBannerAd(AdSdk adSdk, AdContext adContext) {
        MediationListener listener = null;
        switch (adSdk) {
            case GAM:
                PrebidRequestData prebidRequest = createPrebidRequest(MediaDataKey.GAM_BANNER_JSON, adContext);
                // List order sets priority: Nimbus first, then Prebid, then Amazon. A checker that
                // returns null passes the request to the next one, and if all three return null
                // the listener stays null.
                List<AdapterFactory> adapters = rf.p_2.o(new AdapterFactory[]{
                        new NimbusBidChecker(adContext),
                        new PrebidBidChecker(adContext),
                        new AmazonBidFilter(adContext)});

                // the first factory that recognizes the request creates the ad
                for (AdapterFactory adHandlerFactory : adapters) {
                    AdHandler adHandler = adHandlerFactory.createAdapter(prebidRequest);
                    if (adHandler != null) {
                        listener = adHandler.createAd(adContext);
                        break;
                    }
                }
                break;

            case MAX:
                // Without a matching keyword the MAX path builds nothing, whatever network served
                // the ad.
                if (containsNetworkKeyword(adContext.getAdapterClassName(), adSdk, AdFormat.BANNER)) {
                    switch (adContext.getAdInfo().getAdNetworkSdk()) {
                        case AMAZON:
                            listener = new AmazonBannerAd(adContext);
                            break;
                        default:
                            // mask 6: the second and third keys take their default values
                            listener = new MraidBannerAd(adContext, new PrebidMediaKeys(MediaDataKey.PREBID_MAX_BANNER_MRAID_WEBVIEW,
                                    null, null, 6, null));
                            break;
                    }
                }
                break;

            case ADMOB:
                if (containsNetworkKeyword(adContext.getAdapterClassName(), adSdk, AdFormat.BANNER)) {
                    listener = new MraidBannerAd(adContext, new PrebidMediaKeys(MediaDataKey.PREBID_ADMOB_BANNER_MRAID_WEBVIEW,
                            null, null, 6, null));
                }
                break;

            default:
                this.logUnsupportedFormat(AdFormat.BANNER);
        }
        return listener;
    }

    /**
     * The body is empty, so unsupported SDKs are dropped silently and callers receive null.
     */
    public final void logUnsupportedFormat(AdFormat adFormat) {
    }

    /**
     * A null inAppBidding returns null before any context is built. MAX and AdMob pair a
     * NativeAdProcessor with an InAppBiddingNativeHandler whose UUID source uses the SDK-specific
     * media key. GAM delegates to the pair factory of a GamAdHandler, and yields null when the
     * handler is not one or has no factory.
     */
    public final AdPair createNativeAd(AdInfo2 adInfo2, Object obj, InAppBidding inAppBidding, String adapterClass, AdJsonType jsonKey) {
        if (inAppBidding == null) {
            return null;
        }
        AdPair adPair = null;
        AdSdk mediationSdk = adInfo2.getMediationSdk();
        switch (mediationSdk) {
            case MAX:
                if (containsNetworkKeyword(adapterClass, adInfo2.getMediationSdk(), AdFormat.NATIVE)) {
                    AdContext adContext = createAdContext(adInfo2, obj, inAppBidding);
                    adPair = new AdPair(new NativeAdProcessor(), new InAppBiddingNativeHandler(inAppBidding, null, new NativeUuidSource(adContext, MediaDataKey.PREBID_MAX_NATIVE_STRING_UUID), adInfo2, jsonKey, null));
                    break;
                }
                break;
            case GAM:
                AdContext adContext2 = createAdContext(adInfo2, obj, inAppBidding);
                // The native path passes no request data, so the checker gets only the context
                // built just above.
                AdHandler handler = new PrebidBidChecker(adContext2).createAdapter((AdRequestData) null);
                GamAdHandler gamHandler = handler instanceof GamAdHandler ? (GamAdHandler) handler : null;
                if (gamHandler != null){
                    NativeAdPairFactory pairFactory = gamHandler.getNativeAdPairFactory();
                    if(pairFactory != null) {
                        adPair = pairFactory.createAdPair(obj, inAppBidding, adInfo2, jsonKey, gamHandler.getAdConfig());
                    }
                }
                break;
            case ADMOB:
                if (containsNetworkKeyword(adapterClass, adInfo2.getMediationSdk(), AdFormat.NATIVE)) {
                    AdContext adContext3 = createAdContext(adInfo2, obj, inAppBidding);
                    adPair = new AdPair(new NativeAdProcessor(), new InAppBiddingNativeHandler(inAppBidding, null, new NativeUuidSource(adContext3, MediaDataKey.PREBID_ADMOB_NATIVE_STRING_UUID), adInfo2, jsonKey, null));
                }
                break;
            default:
                this.logUnsupportedFormat(AdFormat.NATIVE);
                break;
        }
        return adPair;
    }

    /**
     * Each call builds a fresh context with its own AdEventTracker and an EventDispatcher on the
     * scope of StoreInsertReturningAdapter.INSTANCE.
     */
    public final AdContext createAdContext(AdInfo2 adInfo2, Object obj, InAppBidding inAppBidding) {
        // mask 48: the fifth and sixth arguments take their default values
        return new AdContext(new AdEventTracker(), adInfo2, obj, new EventDispatcher(StoreInsertReturningAdapter.INSTANCE.getScope()), null, null, inAppBidding, 48, null);
    }

    /**
     * Returns true at the first registry keyword for which Nf.v_2.U accepts the adapter class
     * name. It returns false for a null name, for a config that is not a GenericNetworkConfig, and
     * when details or keywords are missing.
     */
    public final boolean containsNetworkKeyword(String adapterClass, AdSdk adSdk, AdFormat adFormat) {
        if (adapterClass == null) {
            return false;
        }
        Object config = SdkRegistry.getInstance().getAdNetworkConfig(adSdk, adFormat);
        GenericNetworkConfig genericNetworkConfig = null;
        if(config instanceof GenericNetworkConfig){
            genericNetworkConfig = (GenericNetworkConfig)config;
        }

        if (genericNetworkConfig != null) {
            NetworkDetails details = genericNetworkConfig.getDetails();
            if (details != null) {
                Iterable keywords = details.getKeywords();
                if (keywords != null) {
                    Iterator iterator = keywords.iterator();

                    while (iterator.hasNext()) {
                        String keyword = (String) iterator.next();
                        if (Nf.v_2.U(adapterClass, keyword, false, 2, (Object) null)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The GAM registry config is looked up for the ad's own format, so the format comes from the
     * context, not from the caller. A config of any other type leaves the adapter details null.
     * The ad object is held only through a WeakReference, so the request does not keep it from
     * being collected.
     */
    public final PrebidRequestData createPrebidRequest(MediaDataKey mediaDataKey, AdContext adContext) {
        AdFormat adFormat = adContext.getAdInfo().getAdFormat();
        Object config = SdkRegistry.getInstance().getAdNetworkConfig(AdSdk.GAM, adFormat);
        GamAdapterConfig gamConfig = null;
        if (config instanceof GamAdapterConfig) {
            gamConfig = (GamAdapterConfig) config;
        }

        GamAdapterConfig adapterDetails = gamConfig;
        PrebidRequestData request = new PrebidRequestData(adapterDetails, adContext.getAdInfo().getMediationSdk(), adFormat, mediaDataKey);
        request.setAdReference(new WeakReference<Object>(adContext.getAdObject()));
        return request;
    }

    /**
     * GAM uses only the Prebid checker. MAX and AdMob both use PrebidInterstitialFactory once the
     * keyword check passes, and the result is null otherwise.
     */
    public final MediationListener createInterstitialAd(AdSdk adSdk, AdContext adContext) {
        MediationListener ad = null;
        AdHandler adHandler;
        switch (adSdk) {
            case GAM:
                PrebidRequestData prebidRequest = createPrebidRequest(MediaDataKey.GAM_INTERSTITIAL_JSON, adContext);
                adHandler = new PrebidBidChecker(adContext).createAdapter(prebidRequest);
                if (adHandler != null) {
                    ad = adHandler.createAd(adContext);
                }
                break;

            case MAX:
                if (containsNetworkKeyword(adContext.getAdapterClassName(), adSdk, AdFormat.INTERSTITIAL)) {
                    ad = new PrebidInterstitialFactory().createAd(adContext);
                }
                break;
            case ADMOB:
                if (containsNetworkKeyword(adContext.getAdapterClassName(), adSdk, AdFormat.INTERSTITIAL)) {
                    ad = new PrebidInterstitialFactory().createAd(adContext);
                }
                break;
            default:
                this.logUnsupportedFormat(AdFormat.INTERSTITIAL);
        }
        return ad;
    }

    /**
     * MAX and AdMob build a PrebidRewardedAd with three SDK-specific VAST media keys, for webview,
     * dialog and ExoPlayer playback. GAM goes through the Prebid checker as for interstitials.
     */
    public final MediationListener createRewardedAd(AdSdk adSdk, AdContext adContext) {
        MediationListener ad = null;
        AdHandler adHandler;
        switch (adSdk) {
            case GAM:
                PrebidRequestData prebidRequest = createPrebidRequest(MediaDataKey.GAM_REWARDED_JSON, adContext);
                adHandler = new PrebidBidChecker(adContext).createAdapter(prebidRequest);
                if (adHandler != null) {
                    ad = adHandler.createAd(adContext);
                }
                break;
            case MAX:
                if (containsNetworkKeyword(adContext.getAdapterClassName(), adSdk, AdFormat.REWARDED)) {
                    ad = new PrebidRewardedAd(adContext, new PrebidMediaKeys(MediaDataKey.PREBID_MAX_REWARDED_VAST_WEBVIEW,
                            MediaDataKey.PREBID_MAX_REWARDED_VAST_DIALOG, MediaDataKey.PREBID_MAX_REWARDED_VAST_EXOPLAYER));
                }
                break;

            case ADMOB:
                if (containsNetworkKeyword(adContext.getAdapterClassName(), adSdk, AdFormat.REWARDED)) {
                    ad = new PrebidRewardedAd(adContext, new PrebidMediaKeys(MediaDataKey.PREBID_ADMOB_REWARDED_VAST_WEBVIEW,
                            MediaDataKey.PREBID_ADMOB_REWARDED_VAST_DIALOG, MediaDataKey.PREBID_ADMOB_REWARDED_VAST_EXOPLAYER));
                }
                break;

            default:
                this.logUnsupportedFormat(AdFormat.REWARDED);
        }
        return ad;
    }
}
