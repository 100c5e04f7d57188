/*
 * Native adapter for PrebidNativeAd objects. initAd builds an AdInfo2 for a PREBID native ad and a
 * BiddingController around a new AdapterContext. createNativeAd then wraps the shared params with
 * that controller's listener.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;
import org.prebid.mobile.PrebidNativeAd;

public final class PrebidNativeAdapter extends BaseNativeAdapter<PrebidNativeAd> {


    public PrebidNativeAdapter(WebViewBridgeSource source) {
        super(source, null);
    }

    /**
     * initAd must run first, because it is what sets biddingController.
     */
    @Override
    public AdTagData createNativeAd(PrebidNativeAd ad, JSONObject config) {
        return new AdTagData(
                params,
                biddingController.getListener()
        );
    }

    @Override
    public void initAd(PrebidNativeAd ad) {
        AdInfo2 adInfo = new AdInfo2(AdSdk.PREBID, ad, AdFormat.NATIVE, params);
        eventHandler = new NativeEventHandler();
        biddingController = new BiddingController(
                source,
                null,
                new SafeReferenceAdapter(new AdapterContext(
                        new AdEventTracker(),
                        adInfo,
                        ad,
                        new EventDispatcher(StoreInsertReturningAdapter.DEFAULT.scope()),
                        null,
                        null,
                        source,
                        48,
                        null
                )),
                adInfo,
                AdJsonType.NATIVE_AD,
                eventDispatcher
        );
    }

    /**
     * The ad object comes through initAd, so none is created here.
     */
    @Override
    public Object createAdObject() {
        return null;
    }
}
